package d;

import kotlin.jvm.functions.Function0;

public final class e_2 extends g {
    /**
     * Forwards to f.a. The initializer runs on the first getValue, not here.
     */
    public static <T> d_2<T> a(Function0<? extends T> initializer) {
        return f.a(initializer);
    }
}
