package d;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable pair. It serializes only if both components do.
 */
public final class i<A, B> implements Serializable {
    private final A a;
    private final B b;

    /**
     * a() and c() both return first; b() and d() both return second.
     */
    public final A a() {
        return this.a;
    }

    public final B b() {
        return this.b;
    }

    public final A c() {
        return this.a;
    }

    public final B d() {
        return this.b;
    }

    @Override
    public String toString() {
        return "(" + this.a + ", " + this.b + ")";
    }

    @Override
    public int hashCode() {
        A first = this.a;
        int secondHash = 0;
        // Computes 31 * hash(first) + hash(second), with null counting as 0.
        int firstHash = (first != null ? first.hashCode() : 0) * 31;
        B second = this.b;
        if (second != null) {
            secondHash = second.hashCode();
        }

        return firstHash + secondHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof i) {
                i pair = (i)other;
                // The comparison is null-safe, so two pairs of nulls are equal.
                if (Intrinsics.areEqual(this.a, pair.a) && Intrinsics.areEqual(this.b, pair.b)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public i(A first, B second) {
        this.a = first;
        this.b = second;
    }
}
