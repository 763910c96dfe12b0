package com.vr9.cv62.tvl.utils;

/**
 * Told when the splash ad is over and the next page may show.
 */
public interface SplashSkipListener {
    void skipNextPager();
}
