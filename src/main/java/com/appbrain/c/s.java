package com.appbrain.c;

/**
 * Callback that FileCache.get hands the cached value to, or null on a miss.
 */
public interface s {
    void a(Object value);
}
