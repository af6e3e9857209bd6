package scheduling;

import io.reactivex.Scheduler;

/**
 * Lets callers get main-thread and io Scheduler values through an interface rather than a fixed class.
 */
public interface SchedulerProvider {
    Scheduler mainThread2();
    Scheduler io2();

    default Scheduler mainThread() {
        return mainThread2();
    }

    default Scheduler io() {
        return io2();
    }

    default Scheduler ui() {
        return mainThread2();
    }
}
