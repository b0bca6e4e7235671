/*
 * Keeps one lazily created, process-wide instance that passes each submitted Task to a five-thread
 * MipuThreadPoolExecutor, whose waiting work sits in a priority queue. The Integer queue is read
 * only for logging, in submit and showResult, and shutdown stops the executor.
 */
package com.android.xbg.task;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TaskManager {
    private static final int TEST_COUNT = 10;
    private static TaskManager instance;
    private static String TAG = "TaskManager";
    public static int DELETE_BITMAP_CACHE_PRIORITY = Integer.MAX_VALUE;

    private int finishCount = 0;

    private ConcurrentLinkedQueue<Integer> queue = new ConcurrentLinkedQueue<Integer>();
    /**
     * No comparator is given, so queued runnables are ordered by their own compareTo and must be
     * Comparable.
     */
    private PriorityBlockingQueue<Runnable> priorityBlockingQueue = new PriorityBlockingQueue<Runnable>();
    /**
     * Core and maximum are both 5, so exactly five workers serve the unbounded priority queue.
     */
    private ExecutorService service = new MipuThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
            priorityBlockingQueue);
    public static final byte[] syncKey = new byte[0];

    public static TaskManager getInstance() {
        // Locking on syncKey ensures that two concurrent first calls create only one instance.
        synchronized (syncKey) {
            if (instance == null) {
                instance = new TaskManager();
            }
        }
        return instance;
    }

    private TaskManager() {
    }

    public void submit(Task task) {
        Log.e(TAG, "live task size = " + queue.size());
        service.execute(task);
    }

    public void showResult() {
        Log.w("taskManager", "queue = " + queue);
    }

    public void shutdown() {
        service.shutdown();
    }
}
