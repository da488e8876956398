package com.telbero.android.lib.controller.cmdhandler;

/**
 * Called once start-up has finished, to run the commands held back during a safe boot.
 */
public interface SGCommandHandlerBootStateEventListener
{
  void onSuccess();
}
