/*
 * Builds a SynchronizedLazyImpl, and mask 2 drops the lock argument so the instance locks on
 * itself.
 */
package d;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

class LazyKt__LazyJVMKt {

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }
}
