/*
 * Runs prioritized jobs on a fixed-size thread pool. scheduleJob adds jobs to a priority queue
 * ordered by EnumJobPriority declaration order. A dispatcher thread, started in the constructor,
 * blocks on that queue and hands each job to the pool.
 */
package com.galnevel.util.plus.scheduler;

import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

public final class PriorityJobScheduler {
    private final ExecutorService priorityJobPoolExecutor;
    private final PriorityBlockingQueue<PriorityJob> priorityQueue;

    public PriorityJobScheduler(int noOfThreads, int initialQueueSize) {
        priorityJobPoolExecutor = Executors.newFixedThreadPool(noOfThreads);
        // Enum comparison uses declaration order, so high sorts before medium and low; the order
        // among equal priorities is unspecified.
        priorityQueue = new PriorityBlockingQueue<>(initialQueueSize, Comparator.comparing(PriorityJob::getPriority));
        ExecutorService priorityJobScheduler = Executors.newSingleThreadExecutor();
        priorityJobScheduler.execute(() -> {
            try {
                while (true) {
                    // take blocks until a job exists; priority orders only jobs still in this
                    // queue, since the pool's own work queue runs handed-over jobs in arrival
                    // order.
                    priorityJobPoolExecutor.execute(priorityQueue.take());
                }
            } catch (InterruptedException e) {
                // interrupted: stop dispatching jobs
            }
        });
    }

    public void scheduleJob(PriorityJob job) {
        priorityQueue.add(job);
    }

    public boolean containsJob(PriorityJob job) {
        // Sees only jobs the dispatcher has not yet taken, matched through the job's equals.
        return priorityQueue.contains(job);
    }
}
