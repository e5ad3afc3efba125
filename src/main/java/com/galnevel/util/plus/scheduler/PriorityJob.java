/*
 * A runnable job that reports its priority so the scheduler can order it.
 */
package com.galnevel.util.plus.scheduler;

public interface PriorityJob extends Runnable {
    EnumJobPriority getPriority();
}
