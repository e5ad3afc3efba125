/*
 * Wraps one lazily started Netty wheel timer, with 250 ms ticks and 65536 wheel slots, and builds
 * self-repeating tasks on top of it.
 */
package com.galnevel.util.plus;

import com.galnevel.util.AppLog;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;
import io.netty.util.TimerTask;

import java.util.concurrent.TimeUnit;

public class TimerPlus {
    private static final AppLog LOG = new AppLog(TimerPlus.class);

    private static HashedWheelTimer timer;

    private static synchronized HashedWheelTimer getTimer() {
        if (timer == null) {
            timer = new HashedWheelTimer(250, TimeUnit.MILLISECONDS, 65536);
            timer.start();
        }
        return timer;
    }

    public static synchronized Timeout newTimeout(TimerTask task, long delay, TimeUnit unit) {
        return getTimer().newTimeout(task, delay, unit);
    }

    public static synchronized Timeout newTimeout(TimerTask task, long ms) {
        return newTimeout(task, ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Repeats task every delay by arming the next timeout from the thread pool after each run, so
     * each interval is the delay plus the run time. Exceptions from the task are logged and do not
     * end the repetition; a cancelled timeout does.
     */
    public static synchronized void schedule(TimerTask task, long delay, TimeUnit unit) {
        newTimeout(timeout -> {
            try {
                task.run(timeout);
            } catch (Exception e) {
                LOG.error(e, "Exception while running scheduled task");
            } finally {
                if (!timeout.isCancelled()) {
                    ThreadPlus.execute(() -> schedule(task, delay, unit));
                }
            }
        }, delay, unit);
    }

    /**
     * Stops the timer's worker thread, and timeouts that have not yet fired do not run.
     */
    public static synchronized void shutdown() {
        if (timer != null) {
            timer.stop();
            timer.stop();
        }
    }
}
