/*
 * Names worker threads "UserTask #n", numbering from 1; the atomic counter keeps concurrently
 * created threads from sharing a number.
 */
package com.dranebex.qmet.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TaskThreadFactory implements ThreadFactory {
  private final AtomicInteger threadNumber = new AtomicInteger(1);

  public Thread newThread( Runnable r) {
      return new Thread(r, "UserTask #" + threadNumber.getAndIncrement());
  }
}
