package com.dranebex.qmet.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * All instances share one static executor: 1 core thread, at most 10, extra threads idle out after
 * 10 s, and the queue holds 10. Extra threads start only once the queue is full. Beyond 10 running
 * plus 10 queued, execute throws RejectedExecutionException after status and onPreExecute have
 * already changed.
 */
public abstract class CancelableTask<Params, Progress, Result> {
    private static final BlockingQueue workQueue =
      new LinkedBlockingQueue(10);
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    private static final ThreadPoolExecutor executor =
      new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS,
      workQueue, threadFactory);

    /**
     * Handler() binds to the looper of the thread that first loads this class. That must be the UI
     * thread for the callbacks to run there.
     */
    static final TaskHandler handler = new TaskHandler();

    /**
     * Volatile because status is written on the UI thread and read across threads.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;

    private final ParamsCallable worker;
    private final FutureTask future;

    public CancelableTask() {
      // One worker and one FutureTask per instance; a FutureTask cannot run twice, which is why a
      // task executes only once.
      worker = new TaskCallable(this);

      future = new TaskFutureTask(this, worker);
    }
    
    /**
     * <p>Override this method to perform a computation on a background thread.
     * The specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.</p>
     *
     * @param params The parameters of the task.
     *
     * @return A result, defined by the subclass of this task.
     *
     * @see #onPreExecute()
     * @see #onPostExecute(Object)
     * @see #publishProgress(Object[])
     */
    public abstract Result doInBackground( Params... params);

    /**
     * <p>Runs on the UI thread before doInBackground(Object[]).</p>
     *
     * @see #onPostExecute(Object)
     * @see #doInBackground(Object[])
     */
    public void onPreExecute() {
    }

    /**
     * <p>Runs on the UI thread after doInBackground(Object[]). The
     * specified result is the return value of doInBackground(Object[]).</p>
     *
     * @param result The result of the operation computed by doInBackground(Object[]).
     *
     * @see #onPreExecute()
     * @see #doInBackground(Object[])
     */
    public void onPostExecute(Result result) {
    }

    /**
     * Attempts to cancel execution of this task.  This attempt will
     * fail if the task has already completed or already been cancelled.
     * If successful, and this task has not started when cancel is called,
     * this task should never run.  If the task has already started,
     * it will either be interrupted or allowed to complete according to
     * the cancel parameter; further attempts to cancel it will fail.
     *
     * @param mayInterruptIfRunning true if the thread executing this
     * task should be interrupted; otherwise, in-progress tasks are allowed
     * to complete.
     *
     * @return false if the task could not be cancelled, typically because it has already completed; true otherwise
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Only the future is cancelled. status is left as it is, and onCancelled arrives later
        // through the handler.
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * <p>Runs on the UI thread when the task has been cancelled by a call to
     * cancel.</p>
     *
     * @see #cancel(boolean)
     */
    public void onCancelled() {
    }

    /**
     * <p>Runs on the UI thread after publishProgress is invoked.
     * The specified values are the values passed to publishProgress.</p>
     *
     * @param values The values indicating progress.
     *
     * @see #publishProgress(Object[])
     * @see #doInBackground(Object[])
     */
    public void onProgressUpdate(Progress... values) {
    }

    /**
     * <p>Executes the task with the specified parameters. The task returns
     * itself (this) so that the caller can keep a reference to it.</p>
     *
     * <p>This method must be invoked on the UI thread.</p>
     *
     * @param params The parameters of the task.
     *
     * @return This instance.
     *
     * @throws IllegalStateException if the task is already running or has already been executed (a task can be executed only once)
     *
     * @see #cancel(boolean)
     */
    public final CancelableTask<Params, Progress, Result> execute( Params... params) {
      if (status != TaskStatus.PENDING) {
          switch (status) {
              case RUNNING:
                  throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
              case FINISHED:
                  throw new IllegalStateException("Cannot execute task:" + " the task has already been executed " + "(a task can be executed only once)");
          }
      }

      // Set before onPreExecute, so calling execute again from inside it throws.
      status = TaskStatus.RUNNING;

      onPreExecute();

      // Written before submission; handing the task to the executor makes params visible to the
      // worker thread.
      worker.params = params;
      executor.execute(future);
        
      return this;
    }

    /**
     * This method can be invoked from doInBackground to
     * publish updates on the UI thread while the background computation is
     * still running. Each call to this method will trigger the execution of
     * onProgressUpdate on the UI thread.
     *
     * @param values The progress values to update the UI with.
     *
     * @see #onProgressUpdate(Object[])
     * @see #doInBackground(Object[])
     */
    protected final void publishProgress( Progress... values) {
      handler.obtainMessage(TaskHandler.MESSAGE_POST_PROGRESS, new TaskMessage(this, values)).sendToTarget();
    }

    /**
     * Runs only on the handler thread for MESSAGE_POST_RESULT. status becomes FINISHED only after
     * onPostExecute returns.
     */
    void finish( Result result) {
      onPostExecute(result);

      status = TaskStatus.FINISHED;
    }
   }
