package valvadex.x;

/**
 * this Object synchronises the screen's painting thread with refresh requests
 */
class ScreenLock {
    private boolean is_sleeping = false;
    private boolean dont_sleep = false;    

public synchronized void sleep(long timeout) {
    // Before sleeping, wakes any thread in waitForSleeping waiting for this cycle to finish.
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
 * Not synchronized: the flag can change between sleeps() and the set, so a request can be missed.
 */
public void dontSleep() {
    if (sleeps()) wakeUp();
    else dont_sleep = true;
}

public void clearDontSleep() {dont_sleep = false;}

public synchronized void wakeUp() {notifyAll();}

public boolean sleeps() {return is_sleeping;}

/**
 * Waits for the next notifyAll, which sleep sends when the paint thread returns to it.
 */
public synchronized void waitForSleeping() {try {wait();} catch (InterruptedException E) {} }

}
