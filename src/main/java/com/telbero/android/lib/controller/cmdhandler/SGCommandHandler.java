/*
 * Takes command collections (maps holding a version under "ver" and a command list under "cmds")
 * and hands each command list to a handler chosen by version, loaded by reflection and cached in a
 * static map. During safe boot with no web view, commands whose name is in WidgetEventNames run at
 * once and the rest wait for a boot-state listener. Each command runs in two steps: a public
 * "<name>_spec" method supplies a specification, the parameters are checked against it, and only
 * then is the public method named after the command called. The static version field changes on
 * each successful lookup and is the fallback when a later lookup fails.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.ErrorReporter;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.monitor.WidgetEventNames;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGCommandHandler
  implements CommandExecutor, SGCommandHandlerInterface
{
  /**
   * Holds the last version that was resolved to a handler, and getInstanceForVersion falls back to
   * it when loading a new version fails.
   */
  protected static String commandHandlerVersion = "2.0";
  private static String TAG = "SGCommandHandler";
  private static String packagePathCommandHandler = "com.telbero.android.lib.controller.cmdhandler.SGCommandHandler";
  /**
   * Cache keyed by the local version string, not the raw version; it is only read and written
   * inside the synchronized static lookup methods.
   */
  protected static HashMap<String, SGCommandHandlerInterface> sgCommandHandlerMap = new HashMap();

  public static synchronized SGCommandHandlerInterface getInstance()
  {
    return getInstanceForVersion(commandHandlerVersion);
  }

  /**
   * A cache hit returns the stored handler. Otherwise the class named packagePathCommandHandler +
   * "_" + the local version string is built through its public no-argument constructor and cached.
   * On any exception the handler cached for the previous commandHandlerVersion is returned
   * instead, which is null if that version was never cached, so callers must null-check.
   */
  public static synchronized SGCommandHandlerInterface getInstanceForVersion(String versionString) {
    String localVersionString = SGCommandHandlerUtil.createLocalVersionString(versionString);
    SGCommandHandlerInterface result = null;

    if (sgCommandHandlerMap.get(localVersionString) != null) {
      Logger.info(TAG, "Initialized instance of SGCommandHandler_" + localVersionString + " found");
      result = sgCommandHandlerMap.get(localVersionString);
      commandHandlerVersion = versionString;
    }
    else {
      try {
        // handlers for each version are looked up by class name
        result = (SGCommandHandlerInterface)Class.forName(packagePathCommandHandler + "_" + localVersionString).getConstructor(new Class[0]).newInstance(new Object[0]);
        // The current version is only updated after the constructor call returns, so a failed load
        // leaves the earlier version in place for the fallback below.
        commandHandlerVersion = versionString;
        if (result == null)
          Logger.warn(TAG, "SGCommandHandler_" + localVersionString + " not found.");
        else {
          Logger.info(TAG, "SGCommandHandler_" + localVersionString + " found and initialized.");
          sgCommandHandlerMap.put(localVersionString, result);
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logger.warn(TAG, "SGCommandHandler_" + localVersionString + " not found. Returning command handler: " + commandHandlerVersion);
        result = sgCommandHandlerMap.get(SGCommandHandlerUtil.createLocalVersionString(commandHandlerVersion));
      }
    }

    return result;
  }

  @Override
  public void performCommandsFromCommandCollection(Map<String, Object> commandCollectionDirectory, SGWebView sgWebView)
  {
    // The collection is checked against the collection-level specification under an empty command
    // name, and malformed input is reported, not thrown.
    if (SGCommandHandlerUtil.isValidBySpecification(commandCollectionDirectory, SGCommandHandlerUtil.getCommandCollectionSpecification(), ""))
    {
      // Deferral happens only when both hold: safe boot is active and no web view was given; a web
      // view, even during safe boot, runs everything immediately.
      if ((sgWebView == null) && (TelberoApp.startupController.safeBootActive))
      {
        splitCommandCollectionBySafeBootExecutionState(commandCollectionDirectory, sgWebView);
      }
      else {
        String version = (String)commandCollectionDirectory.get("ver");
        List commands = (List)commandCollectionDirectory.get("cmds");

        SGCommandHandlerInterface commandHandler = getInstanceForVersion(version);

        if (commandHandler != null)
          commandHandler.performCommands(commands, sgWebView);
      }
    }
    else {
      ErrorReporter.report(TAG, "SGCommandHandler tried to handle malformed command collection directory.", null, null);
    }
  }

  // Runs the allowed commands now and defers the rest until the boot state listener fires.
  private void splitCommandCollectionBySafeBootExecutionState(Map<String, Object> commandCollectionDirectory, SGWebView sgWebView)
  {
    WidgetEventNames widgetEventNames = new WidgetEventNames();

    final String version = (String)commandCollectionDirectory.get("ver");
    List commands = (List)commandCollectionDirectory.get("cmds");

    // Returns silently, with nothing run or deferred, if either key is missing.
    if ((version == null) || (commands == null)) return;
    List<Map<String, Object>> preBootCommands = new ArrayList();
    final List fullBootCommands = new ArrayList();
    for (Map commandDirectory : (List<Map>)commands) {
      String commandName = (String)commandDirectory.get("c");
      // Entries without a "c" name are dropped from both lists.
      if (commandName == null) continue;
      if (widgetEventNames.contains(commandName))
        preBootCommands.add(commandDirectory);
      else {
        fullBootCommands.add(commandDirectory);
      }
    }

    // The deferred commands run later with a null web view, through the same version lookup as
    // direct command lists.
    final SGCommandHandlerBootStateEventListener listener = new SGCommandHandlerBootStateEventListener()
    {
      public void onSuccess()
      {
        SGCommandHandler.this.performCommandsFromCommandList(fullBootCommands, version, null);
      }
    };
    // The listener is registered before the pre-boot commands run, so the full-boot set is queued
    // even if a pre-boot command throws.
    TelberoApp.startupController.bootStateListeners.add(listener);

    performCommandsFromCommandList(preBootCommands, version, sgWebView);
  }

  @Override
  public void performCommandsFromCommandList(List<Map<String, Object>> commandList, String version, SGWebView sgWebView)
  {
    // A null list or version is reported through ErrorReporter rather than raising an exception.
    if ((commandList != null) && (version != null)) {
      SGCommandHandlerInterface commandHandler = getInstanceForVersion(version);

      if (commandHandler != null)
        commandHandler.performCommands(commandList, sgWebView);
    }
    else {
      ErrorReporter.report(TAG, "SGCommandHandler cannot execute commands from direct command list.", null, null);
    }
  }

  @Override
  public void performCommands(List<Map<String, Object>> commands, SGWebView sgWebView)
  {
    // Commands run one after another in list order, each raw map wrapped in an SGCommand first.
    for (Map<String, Object> command : commands)
      performCommand(new SGCommand(command), sgWebView);
  }

  @Override
  public void performCommand(SGCommand command, SGWebView sgWebView)
  {
    Map<String, Object> commandParameters = command.getCommandParameters();
    String commandSpecName = command.getCommandName() + "_spec";

    try {
      // getClass() resolves the spec method on the runtime class, so a versioned subclass supplies
      // its own specs; getMethod finds only public methods, and the spec method must take a single
      // String (the command name).
      Object commandSpec = getClass().getMethod(commandSpecName, new Class[] { String.class }).invoke(this, new Object[] { command.getCommandName() });

      if (commandParameters == null)
      {
        // A command without parameters is checked and run with an empty map, so neither the
        // validator nor the command method receives null.
        commandParameters = new HashMap();
      }
      // Command methods must be public and take (String name, Map parameters, SGWebView view); an
      // invalid command is only logged.
      if (SGCommandHandlerUtil.isValidBySpecification(commandParameters, commandSpec, command.getCommandName()))
        getClass().getMethod(command.getCommandName(), new Class[] { String.class, Map.class, SGWebView.class }).invoke(this, new Object[] { command.getCommandName(), commandParameters, sgWebView });
      else
        Logger.error(TAG, command.getCommandName() + " is not valid");
    }
    catch (NoSuchMethodException e) {
      // This branch also catches a missing command method, but the message always names the spec
      // method.
      Logger.error(TAG, "NoSuchMethodException : " + commandSpecName, true);
    } catch (InvocationTargetException e) {
      // Exceptions thrown inside a spec or command method arrive wrapped in
      // InvocationTargetException, so they are logged here and do not reach the caller.
      Logger.error(TAG, "InvocationTargetException : " + commandSpecName, true);
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      Logger.error(TAG, "IllegalAccessException : " + commandSpecName, true);
    }
  }
}
