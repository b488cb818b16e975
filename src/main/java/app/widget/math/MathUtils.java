package app.widget.math;

/**
 * Utility class for common geometric operations.
 */
public final class MathUtils {
	 /**
     * Linearly interpolate between a and b by a ratio. A ratio of 0 maps to a
     * while a ratio of 1.0 maps to b. A ratio of 0.5 maps to half of b and
     * half of a.
     */
    public static float lerp(float a, float b, float ratio) {
        // Ratios outside 0..1 extrapolate. For example, lerp(10, 20, 0.25) = 0.75*10 + 0.25*20 =
        // 12.5.
        return (1-ratio) * a + ratio * b;
    }
    public static float distance(float x1, float y1, float x2, float y2) {
        // For example, (0,0) to (3,4) gives 5.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * For the given bounds and point, returns the distance between the point and the
     * farthest corner of the bounds.
     */
    public static float maxDistanceToCorners(
            float x, float y, float left, float top, float right, float bottom) {
        return max(
                distance(x, y, left, top),
                distance(x, y, right, top),
                distance(x, y, right, bottom),
                distance(x, y, left, bottom));
    }


    /**
     * Ties fall through to later arguments, so equal largest values still return that value.
     */
    private static float max(float n1, float n2, float n3, float n4) {
        if (n1 > n2 && n1 > n3 && n1 > n4) {
            return n1;
        }
        if (n2 > n3 && n2 > n4) {
            return n2;
        }
        if (n3 > n4) {
            return n3;
        }
        return n4;
    }
}
