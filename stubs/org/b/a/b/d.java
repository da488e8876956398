/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the identity scope type, working on SQLite through android.database.
 */
package org.b.a.b;

public enum d {
    None, Session
}
