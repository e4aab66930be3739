/*
 * Runs task callbacks on the looper thread the shared handler was created on. Each message code
 * maps to onCancelled, to finish with the single result element, or to onProgressUpdate with all
 * values.
 */
package com.dranebex.qmet.util;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
  static final int MESSAGE_POST_RESULT = 1;
    
  static final int MESSAGE_POST_PROGRESS = 2; 
  
  static final int MESSAGE_CANCEL = 3;   
  
  @SuppressWarnings( { "unchecked" })
  public void handleMessage( Message msg) {
    TaskMessage result = (TaskMessage) msg.obj;
        
    switch (msg.what) {
      case MESSAGE_CANCEL:
        result.task.onCancelled();
        break;
            
      case MESSAGE_POST_RESULT:
        result.task.finish(result.data[0]);
        break;
            
      case MESSAGE_POST_PROGRESS:
        result.task.onProgressUpdate(result.data);
        break;
    }
  }
}
