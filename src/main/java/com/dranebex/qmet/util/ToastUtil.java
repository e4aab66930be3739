/*
 * Keeps the latest toast and cancels the previous one; showToast never calls show on the new
 * toast.
 */
package com.dranebex.qmet.util;

import android.widget.Toast;

public class ToastUtil {
  private static Toast currentToast = null;
  
  public static void showToast(Toast toast) {
    if (currentToast != null) {
      currentToast.cancel();
    }
    
    currentToast = toast;
  }
}
