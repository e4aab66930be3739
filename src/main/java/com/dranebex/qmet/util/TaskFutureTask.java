/*
 * Wraps a task's worker so that, when it ends, the outcome is posted to the shared TaskHandler for
 * delivery on that handler's thread.
 */
package com.dranebex.qmet.util;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFutureTask extends FutureTask {
  final CancelableTask task;
    
  TaskFutureTask(CancelableTask task, Callable worker) {
      super(worker);
      this.task = task;
  }

  /**
   * Runs on the thread that completes the future. A cancellation posts MESSAGE_CANCEL with null
   * data. A normal result is wrapped as a one-element array for MESSAGE_POST_RESULT. An exception
   * from doInBackground is rethrown inside a RuntimeException, so no message is sent. An interrupt
   * is only logged and then posts a null result.
   */
  @SuppressWarnings( { "unchecked" })
  protected void done() {
    Object result = null;
      
    try {
      result = get();
    } catch ( final InterruptedException e) {
       Log.w("UserTask", e);
    } catch (  final ExecutionException e) {
        throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
    } catch (  final CancellationException e) {
        CancelableTask.handler.obtainMessage(TaskHandler.MESSAGE_CANCEL, new TaskMessage(task, (Object[]) null)).sendToTarget();
        
        return;
    } catch (  final Throwable t) {
        throw new RuntimeException("An error occured while executing doInBackground()", t);
    }
    
    CancelableTask.handler.obtainMessage(TaskHandler.MESSAGE_POST_RESULT, new TaskMessage(task, result)).sendToTarget();
  }
}
