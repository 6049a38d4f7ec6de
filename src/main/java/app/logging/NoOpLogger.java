/*
 * A Logger2 that ignores all messages, reports every level as disabled, and returns itself as the
 * logger for any class.
 */
package app.logging;

public final class NoOpLogger implements Logger2 {

    @Override
    public boolean isEnabled(LogLevel level) {
        return false;
    }

    @Override
    public Logger2 forClass(Class<?> type) {
        return this;
    }

    @Override
    public void logMessage(String message) {
        // does nothing
    }

    @Override
    public void logError(String message, Exception ex) {
        // does nothing
    }
    
}
