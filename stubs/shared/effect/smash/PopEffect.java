// Stand-in for the particle smash animator (shared.effect.smash.PopEffect): no particles are drawn; start()
// hides the view, as the smash would leave it.
package shared.effect.smash;

import android.view.View;

public class PopEffect {
    private final View view;

    public PopEffect(View view) {
        this.view = view;
    }

    public PopEffect setStyle(int style) {
        return this;
    }

    public PopEffect setHorizontalMultiple(float multiple) {
        return this;
    }

    public PopEffect setVerticalMultiple(float multiple) {
        return this;
    }

    public void start() {
        view.setVisibility(View.INVISIBLE);
    }
}
