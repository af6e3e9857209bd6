package scheduling;

import k6.i_2;

/**
 * Lets callers get main-thread and io i_2 values through an interface rather than a fixed class.
 */
public interface SchedulerProvider {
    i_2 mainThread2();
    i_2 io2();
}
