/*
 * Offers info, warning, error and list logging calls; every body here is empty, so calls have no
 * effect.
 */
package com.dranebex.qmet.util;

import java.util.ArrayList;

public class AppLog {
  
  public static void info(String text) {
  }
  
  public static void warning(String text) {
  }
  
  public static void error(String text) {
  }
  
  public static void logList(String message, ArrayList list) {
  }
  
}
