/*
 * Worker body of a CancelableTask: it lowers the thread to background priority, then runs
 * doInBackground with the params stored by execute.
 */
package com.dranebex.qmet.util;

import android.os.Process;

class TaskCallable extends ParamsCallable {
  final CancelableTask task;
    
  TaskCallable(CancelableTask task) {
    this.task = task;
  }
  
  public Object call() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
    return task.doInBackground(params);
  }
}
