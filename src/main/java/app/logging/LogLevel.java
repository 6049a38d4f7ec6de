/*
 * Five log levels, declared in order from ERROR down to TRACE.
 */
package app.logging;

public enum LogLevel {

    ERROR,

    WARN,

    INFO,

    DEBUG,

    TRACE

}
