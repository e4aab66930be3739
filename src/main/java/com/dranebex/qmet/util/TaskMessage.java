/*
 * Pairs a task with the payload sent through TaskHandler: a one-element result, progress values,
 * or null.
 */
package com.dranebex.qmet.util;

class TaskMessage {
  final CancelableTask task;
    
  final Object[] data;

  TaskMessage(CancelableTask task,  Object... data) {
    this.task = task;
    this.data = data;
  }
}
