/*
 * Tracks play time as banked milliseconds plus, while running, the span since startTime, and
 * formats it as m:ss or h:mm:ss.
 */
package app.game;

public class ElapsedTimer {
    public long elapsedMillis;
    public long startTime = 0L;
    public long stopTime = 0L;
    public boolean running = false;

    @Override
    public String toString() {
        // Example: 3,725,000 ms gives 3725 s, which is 62 min 5 s, then 1 h 2 min, printed as
        // 1:02:05.
        long elapsed = running ? System.currentTimeMillis() - startTime + elapsedMillis : elapsedMillis;
        elapsed /= 1000L;
        if (elapsed < 60L) {
            return String.format("0:%02d", elapsed);
        }
        long minutes = elapsed / 60L;
        elapsed %= 60L;
        if (minutes < 60L) {
            return String.format("%d:%02d", minutes, elapsed);
        }
        long hours = minutes / 60L;
        minutes %= 60L;
        return String.format("%d:%02d:%02d", hours, minutes, elapsed);
    }

    public ElapsedTimer(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public long getElapsed() {
        return running ? System.currentTimeMillis() - startTime + elapsedMillis : elapsedMillis;
    }

    /**
     * Precondition: call only while running, because the span since startTime is added whether or
     * not running is set.
     */
    public void pause() {
        stopTime = System.currentTimeMillis();
        running = false;
        elapsedMillis = elapsedMillis + stopTime - startTime;
    }
}
