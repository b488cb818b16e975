/*
 * Makes a group of views blink together by running one shared AlphaAnimation on all of them. The
 * animation fades from opaque to transparent over 800 ms, reverses, and repeats until stopped.
 * startBlinking starts it once and ignores later calls until stopBlinking cancels it and clears
 * the flag.
 */
package app.ui.dialog;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.List;

public final class TextViewsHolder {

    private volatile boolean blinking;
    private final List<View> views;
    private final AlphaAnimation blinkAnimation;

    public TextViewsHolder(List<? extends View> views) {
        // This unchecked cast is harmless as long as the list is only read, which is all this
        // class does with it.
        this.views = (List<View>) views;
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(800L);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        blinkAnimation = animation;
    }

    public TextViewsHolder(View... views) {
        this(kotlin.collections.ArraysKt.asList(views));
    }

    public final void startBlinking() {
        Log.i("BL_CON", "startBlinking");
        // The flag stops a repeat call from restarting the fade on views that are already
        // blinking.
        if (blinking) return;
        blinkAnimation.reset();
        blinking = true;
        for (View view : views) {
            view.startAnimation(blinkAnimation);
        }
    }

    public final void stopBlinking() {
        Log.i("BL_CON", "stopBlinking");
        // Cancelling the one shared animation stops it on every view at once.
        blinkAnimation.cancel();
        blinking = false;
    }
}
