package com.dranebex.qmet.data;

/**
 * Interface for tasks that refresh local data.
 */
public interface RefreshListener {
    /**
     * refreshSuccess is true when the local refresh finished.
     */
    void onRefreshDone(boolean refreshSuccess);
}
