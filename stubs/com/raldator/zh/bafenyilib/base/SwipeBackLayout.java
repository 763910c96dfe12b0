// Stand-in for the swipe-back layout the maker's base screen holds: only the on/off switch its callers set;
// there is no swipe-back gesture here.
package com.raldator.zh.bafenyilib.base;

public class SwipeBackLayout {
    public void setEnableGesture(boolean enable) {
    }
}
