/*
 * Wraps a doTask body as a Runnable with a fixed priority, and compareTo orders tasks by that
 * number.
 */
package com.android.xbg.task;

/**
 * A unit of work for TaskManager's pool. The pool's PriorityBlockingQueue orders waiting tasks
 * by priority, the lowest number first.
 */
public abstract class Task implements Runnable, Comparable<Task> {

	public static final int TASK_PRIORITY_NORMAL = 5;

	private final int priority;

	public Task(int priority) {
		this.priority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(Task another) {
		// Integer.compare avoids the overflow that subtracting two far-apart priorities could
		// give.
		return Integer.compare(priority, another.priority);
	}
}
