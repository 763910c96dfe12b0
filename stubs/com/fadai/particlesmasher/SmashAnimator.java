// Stand-in for the particle smash animator (com.fadai.particlesmasher.SmashAnimator): no particles are drawn; start()
// hides the view, as the smash would leave it.
package com.fadai.particlesmasher;

import android.view.View;

public class SmashAnimator {
    private final View view;

    public SmashAnimator(View view) {
        this.view = view;
    }

    public SmashAnimator setStyle(int style) {
        return this;
    }

    public SmashAnimator setHorizontalMultiple(float multiple) {
        return this;
    }

    public SmashAnimator setVerticalMultiple(float multiple) {
        return this;
    }

    public void start() {
        view.setVisibility(View.INVISIBLE);
    }
}
