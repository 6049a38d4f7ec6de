package app.logging;

/**
 * Per-class timed logger; the counting implementation ignores both the class and the elapsed time.
 */
public interface TimedLogger {

    /**
     * @param type the class to create a logger for
     * @return a logger for this class
     */
    TimedLogger forClass(Class<?> type);

    void tick(long elapsed);
    
}
