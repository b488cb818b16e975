package d;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

class f {

    public static <T> d_2<T> a(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        // Mask 2 leaves the lock argument null, so the result synchronizes on itself.
        return new j<>(initializer, null, 2, null);
    }
}
