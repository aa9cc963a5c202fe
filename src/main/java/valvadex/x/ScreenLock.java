package valvadex.x;

/**
 * this Object synchronises the screen's painting thread with refresh requests
 */
class ScreenLock {
    private boolean is_sleeping = false;
    private boolean dont_sleep = false;    
    private long sleeps = 0; // counts the paint thread's returns to sleep

public synchronized void sleep(long timeout) {
    // Before sleeping, wakes any thread in waitForSleeping waiting for this cycle to finish.
    sleeps++;
    notifyAll();
    // A refresh requested while painting skips one sleep, so the request is not lost.
    if (dont_sleep) {dont_sleep = false; return;}
    is_sleeping = true;
    try {
        if (timeout > 0) wait(timeout);
        else wait();
    } catch (InterruptedException E) {}
    is_sleeping = false;
}

/**
 * Synchronized with sleep, so the paint thread is either woken or finds the flag set.
 */
public synchronized void dontSleep() {
    if (sleeps()) wakeUp();
    else dont_sleep = true;
}

public void clearDontSleep() {dont_sleep = false;}

public synchronized void wakeUp() {notifyAll();}

public boolean sleeps() {return is_sleeping;}

/**
 * Waits until the paint thread sleeps or returns to sleep; other wake-ups don't end the wait, and
 * an interrupt ends it with the thread's interrupt status kept.
 */
public synchronized void waitForSleeping() {
    long s = sleeps;
    try {while (!is_sleeping && s == sleeps) wait();} catch (InterruptedException E) {Thread.currentThread().interrupt();}
}

}
