package app.ads.util;

/**
 * Runs the task on its own thread after the delay.
 */
public class DelayedTask extends Thread {
    private final long delayMs;
    private final Runnable task;

    public DelayedTask(long delayMs, Runnable task) {
        this.delayMs = delayMs;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            return;
        }
        task.run();
    }
}
