/*
 * An empty abstract class with no fields or methods, so it adds no behaviour to a subclass.
 */
package com.telbero.android.lib.controller.monitor;

public abstract class MonitorBase
{
}
