/*
 * Provides two lazily created shared executors: a single-thread scheduler for delayed and periodic
 * tasks, and a fixed pool for fire-and-forget tasks. forkJoin runs a batch on the common
 * ForkJoinPool and waits. shutdown clears both fields, so a later call builds fresh executors.
 */
package com.galnevel.util.plus;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPlus {
    private static volatile ScheduledExecutorService scheduler;
    private static volatile ExecutorService                threadPool;

    /**
     * Double-checked locking; the volatile field makes the newly created executor visible to other
     * threads.
     */
    private static ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            synchronized (ThreadPlus.class) {
                if (scheduler == null) {
                    scheduler = Executors.newScheduledThreadPool(1);
                }
            }
        }
        return scheduler;
    }

    private static ExecutorService getThreadPool() {
        if (threadPool == null) {
            synchronized (ThreadPlus.class) {
                if (threadPool == null) {
                    threadPool = Executors.newFixedThreadPool(availableThreads());
                }
            }
        }
        return threadPool;
    }

    /**
     * Four threads per available processor, so 32 on an 8-processor machine; this value sizes the
     * fixed pool.
     */
    public static int availableThreads() {
        return Runtime.getRuntime().availableProcessors() * 4;
    }

    public static void execute(Runnable task) {
        getThreadPool().execute(task);
    }

    /**
     * Submits every task to the common pool and blocks until that pool is quiescent, which also
     * waits for unrelated work running in it. Null or empty input returns at once.
     */
    public static void forkJoin(Collection<? extends Runnable> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            ForkJoinPool forkJoinPool = ForkJoinPool.commonPool();
            for (Runnable task : tasks) {
                forkJoinPool.execute(task);
            }
            forkJoinPool.awaitQuiescence(Long.MAX_VALUE, TimeUnit.DAYS);
        }
    }

    /**
     * Runs command once, after a delay given by period.
     */
    public static void schedule(Runnable command, long period, TimeUnit unit) {
        ScheduledExecutorService scheduler = getScheduler();
        scheduler.schedule(command, period, unit);
    }

    public static void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        ScheduledExecutorService scheduler = getScheduler();
        scheduler.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    /**
     * Here period is the gap between the end of one run and the start of the next.
     */
    public static void scheduleWithFixedDelay(Runnable command, long initialDelay, long period, TimeUnit unit) {
        ScheduledExecutorService scheduler = getScheduler();
        scheduler.scheduleWithFixedDelay(command, initialDelay, period, unit);
    }

    /**
     * Stops both executors from taking new work and lets queued tasks finish, but does not wait
     * for them.
     */
    public static synchronized void shutdown() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        if (threadPool != null) {
            threadPool.shutdown();
            threadPool = null;
        }
    }
}
