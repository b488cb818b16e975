package d;

import java.io.Serializable;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lazy value whose initializer runs under lock until one call completes, after which the result
 * is reused.
 */
final class SynchronizedLazyImpl<T> implements kotlin.Lazy<T>, Serializable {
    /**
     * Non-null until the first successful call, then set to null.
     */
    private Function0<? extends T> initializer;
    /**
     * Holds UNINITIALIZED_VALUE until set, and is volatile so the unlocked read sees a fully published
     * value.
     */
    private volatile Object _value;
    // Monitor guarding the one-time initialization; the instance itself when none is given.
    private final Object lock;

    /**
     * Reads the volatile field without the lock, so the answer may already be out of date when it
     * is used.
     */
    public boolean isInitialized() {
        Object current = this._value;
        boolean initialized;
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            initialized = true;
        } else {
            initialized = false;
        }

        return initialized;
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        Object monitor = lock;
        if (lock == null) {
            monitor = this;
        }

        this.lock = monitor;
    }

    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask means the lock was omitted and defaults to null.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    @Override
    public T getValue() {
        Object current = this._value;
        // Once initialized, reads skip the lock.
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) current;
        }
        // The initializer runs while the monitor is held, so other callers wait until it returns
        // or throws.
        synchronized (lock) {
            Object value = this._value;
            // Checked again under the lock because another thread may have initialized it while
            // this one waited.
            if (value == UNINITIALIZED_VALUE.INSTANCE) {
                Function0<? extends T> initializer = this.initializer;
                // Cannot be null here. It is cleared only after a value is stored, and this branch
                // runs only while none is stored.
                if (initializer == null) {
                    Intrinsics.throwNpe();
                }
                // If invoke throws, nothing is stored, so the next call retries.
                value = initializer.invoke();
                this._value = value;
                // Clearing the initializer releases whatever it captured.
                this.initializer = null;
            }
            // A null result counts as initialized, because only UNINITIALIZED_VALUE marks the
            // unset state.
            return (T) value;
        }
    }

    @Override
    public String toString() {
        // Does not trigger initialization.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
