// Stand-in for the particle smash effect (com.fadai.particlesmasher.ParticleSmasher): no particles are drawn.
// d(view) gives the effect that hides the view when started; c(view) shows the view again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

import shared.effect.smash.PopEffect;

public class ParticleSmasher {
    public ParticleSmasher(Activity activity) {
    }

    public PopEffect d(View view) {
        return new PopEffect(view);
    }

    public void c(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
