package com.vr9.cv62.tvl.base;

/**
 * A screen's presenter; the screen lets it go when it is destroyed.
 */
public class BasePresenter {
    public void detachView() {
    }
}
