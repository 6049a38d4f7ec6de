package app.logging;

public class TimedLoggerFactory {

    /**
     * Created once at class load, so forClass needs no locking or lazy setup.
     */
    private static TimedLoggerFactory instance = new TimedLoggerFactory();

    private TimedLogger delegate = new CountingTimedLogger();

    private TimedLoggerFactory() {
        // singleton stuff
    }

    /**
     * Creates a timed logger for a class
     * @param type the class to create a logger for
     * @return a logger for this class
     */
    public static TimedLogger forClass(Class<?> type) {
        // CountingTimedLogger returns itself, so every class shares one call count.
        return TimedLoggerFactory.instance.delegate.forClass(type);
    }

}
