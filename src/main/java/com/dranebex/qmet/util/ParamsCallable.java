/*
 * A Callable carrying the parameters that CancelableTask.execute stores before submitting the
 * work.
 */
package com.dranebex.qmet.util;

import java.util.concurrent.Callable;

abstract class ParamsCallable implements Callable {
  Object[] params;
}
