/*
 * Lifecycle of a CancelableTask; execute accepts only PENDING and sets RUNNING, and finish sets
 * FINISHED.
 */
package com.dranebex.qmet.util;

public enum TaskStatus {
  PENDING,
    
  RUNNING,
    
  FINISHED
}
