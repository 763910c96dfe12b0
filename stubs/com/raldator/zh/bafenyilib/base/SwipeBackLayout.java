// Stand-in for the swipe-back layout the maker's base screen holds: only the on/off switch its callers set.
package com.raldator.zh.bafenyilib.base;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }
}
