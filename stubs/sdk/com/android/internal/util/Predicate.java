package com.android.internal.util;

/**
 * Stand-in for the hidden Android interface com.android.internal.util.Predicate, which
 * android-all 15 no longer holds.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
