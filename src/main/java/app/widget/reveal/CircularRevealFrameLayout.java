/*
 * A FrameLayout that takes part in the material circular reveal contract by forwarding each
 * CircularRevealWidget call to a CircularRevealHelper. actualDraw and actualIsOpaque expose the
 * plain FrameLayout drawing and opacity, so the helper can reach them without going back through
 * the overridden draw and isOpaque. When the helper is null, draw and isOpaque fall back to the
 * FrameLayout versions. The listener from RevealAnimations calls buildCircularRevealCache when an
 * animation starts and destroyCircularRevealCache when it ends.
 */
package app.widget.reveal;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;
import android.widget.FrameLayout;

public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealWidget {

    // Never assigned here, so every delegating call below fails.
    private CircularRevealHelper helper;

    protected CircularRevealFrameLayout(){
        super(null);
    }

    /**
     * Goes straight to FrameLayout.draw so that a helper drawing the underlying content does not
     * re-enter this class's draw override.
     */
    @Override
    public void actualDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean actualIsOpaque() {
        return super.isOpaque();
    }

    @Override
    public void buildCircularRevealCache() {
        helper.buildCircularRevealCache();
        throw null;
    }

    @Override
    public void destroyCircularRevealCache() {
        helper.destroyCircularRevealCache();
        throw null;
    }

    /**
     * super.draw runs only in the fallback branch, which is why the missing-super-call lint check
     * is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        if (helper != null) {
            helper.draw(canvas);
            throw null;
        } else {
            // With no helper, the layout draws like a plain FrameLayout with no reveal clipping.
            super.draw(canvas);
        }
    }

    public Drawable getCircularRevealOverlayDrawable() {
        helper.getCircularRevealOverlayDrawable();
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        helper.getCircularRevealScrimColor();
        throw null;
    }

    @Override
    public RevealInfo getRevealInfo() {
        helper.getRevealInfo();
        throw null;
    }

    @Override
    public boolean isOpaque() {
        if (helper != null) {
            helper.isOpaque();
            throw null;
        } else {
            // With no helper, opacity is whatever the plain FrameLayout reports.
            return super.isOpaque();
        }
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        helper.setCircularRevealOverlayDrawable(drawable);
        throw null;
    }

    @Override
    public void setRevealInfo(RevealInfo revealInfo) {
        helper.setRevealInfo(revealInfo);
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        helper.setCircularRevealScrimColor(color);
        throw null;
    }
}
