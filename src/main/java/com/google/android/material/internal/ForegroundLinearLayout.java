/*
 * A LinearLayoutCompat that draws an extra drawable over its children, placed by a gravity inside
 * either the whole view or its padded area. The constructor reads the foreground, its gravity and
 * the padding flag from XML attributes. setForeground connects the drawable's callback and state,
 * and draw positions it lazily. onLayout and onSizeChanged set foregroundBoundsChanged; draw
 * recomputes the bounds only while that flag is set, then clears it. The state, hotspot and
 * jump-to-state overrides pass view events on to the drawable, so pressed and ripple effects
 * follow the view.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class ForegroundLinearLayout extends LinearLayoutCompat {
    private Drawable foreground;
    private final Rect overlayBounds = new Rect();
    private final Rect selfBounds = new Rect();
    /**
     * 119 is Gravity.FILL, so by default the drawable covers its whole container.
     */
    private int foregroundGravity = 119;
    protected boolean foregroundInsidePadding = true;
    /**
     * Set by layout and size changes and cleared in draw, so bounds are computed at most once per
     * change.
     */
    boolean foregroundBoundsChanged = false;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.ForegroundLinearLayout,
                defStyleAttr, 0);
        // Assigned straight to the field, so the START and TOP filling done by
        // setForegroundGravity does not apply to XML values.
        foregroundGravity = typedArray.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity
                , foregroundGravity);
        Drawable drawable = typedArray.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        this.foregroundInsidePadding = typedArray.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding
                , true);
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after super.draw so it sits above the background and children.
        super.draw(canvas);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            if (this.foregroundBoundsChanged) {
                this.foregroundBoundsChanged = false;
                Rect container = this.overlayBounds;
                Rect target = this.selfBounds;
                int width = this.getRight() - this.getLeft();
                int height = this.getBottom() - this.getTop();
                // True uses the full view box; false insets it by the padding. Example: a 200x100
                // view with 10 padding on each side gives a container of (10,10,190,90) when
                // false.
                if (this.foregroundInsidePadding) {
                    container.set(0, 0, width, height);
                } else {
                    container.set(this.getPaddingLeft(), this.getPaddingTop(), width - this.getPaddingRight(), height - this.getPaddingBottom());
                }
                // Places a box of the drawable's intrinsic size inside the container according to
                // gravity. With FILL the target equals the container whatever the intrinsic size.
                Gravity.apply(this.foregroundGravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), container, target);
                drawable.setBounds(target);
            }
            drawable.draw(canvas);
        }
    }

    @Override
    @TargetApi(value = 21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.foreground;
        // Only stateful drawables receive the view's drawable state, such as pressed or focused.
        if (drawable != null && drawable.isStateful()) {
            this.foreground.setState(this.getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a true flag set earlier, for example by onSizeChanged, when this layout
        // pass reports no change.
        this.foregroundBoundsChanged = changed | this.foregroundBoundsChanged;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.foregroundBoundsChanged = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        Rect rect;
        Drawable previous = this.foreground;
        // Setting the same drawable again does nothing, which avoids re-registering callbacks.
        if (previous != drawable) {
            if (previous != null) {
                // Clearing the callback and unscheduling stops the old drawable from invalidating
                // or animating through this view.
                previous.setCallback(null);
                this.unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            if (drawable != null) {
                // Layouts skip drawing by default, so willNotDraw is cleared to make draw run for
                // the foreground, and set back to true when the foreground is removed.
                this.setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(this.getDrawableState());
                }
                if (this.foregroundGravity == 119) {
                    rect = new Rect();
                    drawable.getPadding(rect);
                }
            } else {
                this.setWillNotDraw(true);
            }
            this.requestLayout();
            this.invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        int current = this.foregroundGravity;
        if (current != gravity) {
            int adjusted = gravity;
            // 8388615 is Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK: with no horizontal bits, START
            // (8388611) is added. Then, with no vertical bits (mask 112), TOP (0x30) is added.
            // Example: CENTER_VERTICAL (16) is stored as 16|START.
            if ((8388615 & gravity) == 0) {
                adjusted = gravity | 8388611;
            }
            gravity = adjusted;
            if ((adjusted & 112) == 0) {
                gravity = adjusted | 0x30;
            }
            this.foregroundGravity = gravity;
            if (gravity == 119 && this.foreground != null) {
                Rect rect = new Rect();
                this.foreground.getPadding(rect);
            }
            this.requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Also accepts the foreground, so its invalidation and scheduling requests are honoured by
        // this view.
        if (!super.verifyDrawable(drawable) && drawable != this.foreground) {
            return false;
        }
        return true;
    }
}
