package d;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Its lazy hides the inherited static of the same signature and forwards to it.
 */
public final class LazyKt extends LazyKt__LazyKt {
    /**
     * Forwards to LazyKt__LazyJVMKt.lazy. The initializer runs on the first getValue, not here.
     */
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt__LazyJVMKt.lazy(initializer);
    }
}
