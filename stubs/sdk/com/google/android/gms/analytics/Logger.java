package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics SDK logger: keeps the level it is given.
 */
public class Logger {

    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    private LogLevel mLogLevel = LogLevel.WARNING;

    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }
}
