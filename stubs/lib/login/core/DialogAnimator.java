// Stand-in for the sign-in library's dialog animation (lib.login.core.DialogAnimator): a plain fade in and out.
package lib.login.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import per.goweii.anylayer.LayerManager;

public class DialogAnimator implements LayerManager.IAnim {
    public DialogAnimator(Activity activity) {
    }

    @Override
    public Animator inAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
    }

    @Override
    public Animator outAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
    }
}
