/*
 * Logging contract: level checks, per-class loggers, plain and error messages.
 */
package app.logging;

public interface Logger2 {

    boolean isEnabled(LogLevel level);

    Logger2 forClass(Class<?> type);

    void logMessage(String message);

    void logError(String message, Exception ex);

}
