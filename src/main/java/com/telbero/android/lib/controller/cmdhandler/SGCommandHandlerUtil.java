package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.controller.logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Version names and the checking of command parameters against their specification.
 */
public final class SGCommandHandlerUtil
{
  private static final String TAG = "SGCommandHandlerUtil";

  /** "2.0" -> "2_0", the suffix of the handler class. */
  public static String createLocalVersionString(String version)
  {
    return String.valueOf(version).replace('.', '_');
  }

  /** A command collection needs its version and its command list. */
  public static Map<String, Object> getCommandCollectionSpecification()
  {
    Map<String, Object> spec = new HashMap<String, Object>();
    spec.put("ver", String.class);
    spec.put("cmds", List.class);
    return spec;
  }

  /**
   * A map spec names each parameter ("+" marks an optional one) with its Class, a nested spec map
   * or a description string. Other specs (JsonCommand) only document the command.
   */
  public static boolean isValidBySpecification(Map<String, Object> params, Object spec, String name)
  {
    if (!(spec instanceof Map)) return true;
    if (params == null) return false;
    for (Map.Entry<?, ?> entry : ((Map<?, ?>) spec).entrySet()) {
      String key = (String) entry.getKey();
      boolean optional = key.startsWith("+");
      if (optional) key = key.substring(1);
      Object value = params.get(key);
      Object type = entry.getValue();
      if (value == null) {
        if (optional) continue;
        Logger.error(TAG, name + ": parameter " + key + " missing");
        return false;
      }
      if ((type instanceof Class && !((Class<?>) type).isInstance(value))
          || (type instanceof Map && !(value instanceof Map))) {
        Logger.error(TAG, name + ": parameter " + key + " has a wrong type");
        return false;
      }
      if (type instanceof Map && !isValidBySpecification((Map<String, Object>) value, type, name + "." + key)) return false;
    }
    return true;
  }
}
