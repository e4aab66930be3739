package com.dranebex.qmet.data;

/**
 * Interface for async tasks that notifies caller if the work is done.
 */
public interface ResultListener {
    /**
     * Receives true only when the work succeeded.
     */
    void onResult(boolean result);
}
