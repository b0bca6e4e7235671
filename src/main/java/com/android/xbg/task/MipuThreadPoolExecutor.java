/*
 * Adds nothing to ThreadPoolExecutor: all five arguments pass straight to its constructor, so pool
 * sizes, keep-alive time and queue ordering are all chosen by the caller.
 */
package com.android.xbg.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool TaskManager runs its tasks on.
 */
public class MipuThreadPoolExecutor extends ThreadPoolExecutor {

	public MipuThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}
}
