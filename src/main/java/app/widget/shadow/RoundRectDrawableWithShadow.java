package app.widget.shadow;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import android.graphics.Rect;

public class RoundRectDrawableWithShadow extends DrawableWrapper {

    // used to calculate content padding
    static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
                                                 boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            // Vertical padding uses 1.5 times the shadow size, which leaves room for the shadow
            // below the card. For example, shadow 4 and radius 8 give 6 + 2.34, about 8.34.
            return  (float)(maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize * 1.5f;
        }
    }

    /**
     * Determines the horizontal padding that must be applied to the View that uses
     * RoundRectDrawableWithShadow as a background. This method calculates
     * the necessary padding to have enough space for the shadow.
     */
    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
                                                   boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            // For example, shadow 4 and radius 8 give 4 + 2.34, about 6.34.
            return  (float)(maxShadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    public final void setCornerRadius(float radius) {
        throw null;
    }
    public void setShadowSize(float shadowSize, float maxShadowSize) {
        throw null;
    }
    public float getMaxShadowSize() {
        throw null;
    }
    public void setMaxShadowSize(float maxShadowSize) {
        throw null;
    }

    @Override
    public boolean getPadding(Rect padding) {
        throw null;
    }

    protected RoundRectDrawableWithShadow() {
        super(null);
    }
}
