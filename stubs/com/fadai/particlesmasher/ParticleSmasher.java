// Stand-in for the particle smash effect (com.fadai.particlesmasher.ParticleSmasher): no particles are drawn.
// with(view) gives the effect that hides the view when started; reShowView(view) shows the view again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {
    public ParticleSmasher(Activity activity) {
    }

    public SmashAnimator with(View view) {
        return new SmashAnimator(view);
    }

    public void reShowView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
