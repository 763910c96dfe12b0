// Stand-in for the particle emitter (shared.particle.emitter.CircleExplosion): takes the burst's settings and
// draws no particles.
package shared.particle.emitter;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class CircleExplosion {
    public CircleExplosion(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
    }

    public CircleExplosion setSpeedRange(float min, float max) {
        return this;
    }

    public CircleExplosion setScaleRange(float min, float max) {
        return this;
    }

    public CircleExplosion setAcceleration(float acceleration, int angle) {
        return this;
    }

    public CircleExplosion setRotationSpeedRange(float min, float max) {
        return this;
    }

    public CircleExplosion setFadeOut(long duration, Interpolator interpolator) {
        return this;
    }

    public void oneShot(View emitter, int particles) {
    }
}
