package d;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lazy value whose initializer runs under lock c until one call completes, after which the result
 * is reused.
 */
final class j<T> implements d_2<T>, Serializable {
    private Function0<? extends T> a;
    /**
     * Holds m.a until initialized. It is volatile so the unlocked read sees a fully published
     * value.
     */
    private volatile Object b;
    // Monitor guarding the one-time initialization; the instance itself when none is given.
    private final Object c;

    public boolean a() {
        Object current = this.b;
        boolean initialized;
        if (current != m.a) {
            initialized = true;
        } else {
            initialized = false;
        }

        return initialized;
    }

    public j(Function0<? extends T> initializer, Object lock) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.a = initializer;
        this.b = m.a;
        Object monitor = lock;
        if (lock == null) {
            monitor = this;
        }

        this.c = monitor;
    }

    public j(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask means the lock was omitted and defaults to null.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    @Override
    public T getValue() {
        Object current = this.b;
        // Once initialized, reads skip the lock.
        if (current != m.a) {
            return (T) current;
        }
        synchronized (c) {
            Object value = this.b;
            // Checked again under the lock because another thread may have initialized it while
            // this one waited.
            if (value == m.a) {
                Function0<? extends T> initializer = this.a;
                if (initializer == null) {
                    Intrinsics.throwNpe();
                }
                // If invoke throws, b stays m.a and a is kept, so the next call retries.
                value = initializer.invoke();
                this.b = value;
                // Clearing the initializer releases whatever it captured.
                this.a = null;
            }
            return (T) value;
        }
    }

    @Override
    public String toString() {
        // Does not trigger initialization.
        return this.a() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
