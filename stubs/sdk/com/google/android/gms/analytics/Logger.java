package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics SDK logger.
 */
public class Logger {

    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    public void setLogLevel(LogLevel logLevel) {
    }
}
