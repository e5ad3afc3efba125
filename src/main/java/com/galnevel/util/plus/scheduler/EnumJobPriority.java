/*
 * Three job priority levels; declaration order sets dispatch order, high first.
 */
package com.galnevel.util.plus.scheduler;

public enum EnumJobPriority {
    high,
    medium,
    low
}
