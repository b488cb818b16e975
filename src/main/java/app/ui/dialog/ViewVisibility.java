/*
 * Static helpers for view visibility. One shows a view at once; the other fades it out over 500 ms
 * and then removes it from layout.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewVisibility {

    public static final void makeVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static final void animateHide(View view, Function0<Unit> onEnd) {
        view.animate()
                .alpha(0f)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is set to GONE and then has its alpha reset to 1, so a later
                        // makeVisible shows it fully opaque; onEnd, when given, runs last.
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                        if (onEnd != null) {
                            onEnd.invoke();
                        }
                    }
                });
    }
}
