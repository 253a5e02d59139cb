// Stands in for install4j's com.install4j.runtime.util.PrimitiveWrapper (no registry serves install4j).
package com.install4j.runtime.util;

public class PrimitiveWrapper {

  /**
   * Returns a script's result as an Object. Java boxes a primitive result (boolean, int, ...) at the
   * call, so the value is already its wrapper and is handed back as it is.
   */
  public static Object wrap(Object value) {
    return value;
  }
}
