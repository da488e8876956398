package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

/**
 * Runs commands ({"c": name, "p": params}) for one command version.
 */
public interface SGCommandHandlerInterface
{
  void performCommandsFromCommandCollection(Map<String, Object> commandCollectionDirectory, SGWebView sgWebView);

  void performCommandsFromCommandList(List<Map<String, Object>> commandList, String version, SGWebView sgWebView);

  void performCommands(List<Map<String, Object>> commands, SGWebView sgWebView);

  void performCommand(SGCommand command, SGWebView sgWebView);
}
