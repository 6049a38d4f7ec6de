/*
 * Serves per-class loggers from one shared instance whose delegate is a NoOpLogger, so each logger
 * it returns discards everything.
 */
package app.logging;

public class LoggerFactory {

    private static LoggerFactory instance = new LoggerFactory();

    private Logger2 delegate = new NoOpLogger();

    private LoggerFactory() {
        // singleton stuff
    }

    public static Logger2 forClass(Class<?> type) {
        return LoggerFactory.instance.delegate.forClass(type);
    }

}
