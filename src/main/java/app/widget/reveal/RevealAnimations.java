/*
 * Builds animators for circular reveal on CircularRevealWidget views. createCircularRevealAnimator
 * animates the widget's RevealInfo toward a circle centred at (x, y) with radius maxRadius. On
 * Lollipop and later it plays that together with the platform clip reveal on the same view.
 * createAnimatorListener builds the widget's reveal cache when an animation starts and destroys it
 * when it ends.
 */
package app.widget.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** Animator helpers for {@link CircularRevealWidget} views. */
public final class RevealAnimations {

    /**
     * Attach this listener to the reveal animator so the cache lives only as long as the
     * animation. onAnimationEnd also runs after a cancel, so a cancelled reveal still destroys the
     * cache.
     */
    public static Animator.AnimatorListener createAnimatorListener(final CircularRevealWidget revealWidget) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealWidget.buildCircularRevealCache();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealWidget.destroyCircularRevealCache();
            }
        };
    }

    public static Animator createCircularRevealAnimator(
            CircularRevealWidget revealWidget, float x, float y, float maxRadius) {
        // With a single value, ofObject treats it as the end value and reads the start value from
        // the widget through the CIRCULAR_REVEAL property.
        ObjectAnimator revealAnim = ObjectAnimator.ofObject(revealWidget, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo(x, y, maxRadius));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The current radius becomes the start radius of the platform reveal, so a RevealInfo
            // must already be set.
            CircularRevealWidget.RevealInfo revealInfo = revealWidget.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException(
                        "Caller must set a non-null RevealInfo before calling this.");
            }

            float startRadius = revealInfo.radius;
            Animator circularReveal =
                    ViewAnimationUtils.createCircularReveal((View) revealWidget, (int) x, (int) y, startRadius, maxRadius);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(revealAnim, circularReveal);

            return set;
        }
        // Before Lollipop only the RevealInfo property animation runs, with no platform clip
        // reveal.
        return revealAnim;
    }
}
