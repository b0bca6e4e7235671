/*
 * Callback whose single method signals that a task has finished.
 */
package com.android.xbg.task;

public interface TaskStateListener {

    public void onFinished();
}
