/*
 * Immutable holder of two values of possibly different types, with value-based equality and
 * hashing that allow null components.
 */
package d;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable {
    private final A first;
    private final B second;

    /**
     * getFirst() and component1() return first; getSecond() and component2() return second.
     */
    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }

    @Override
    public int hashCode() {
        A first = this.first;
        int secondHash = 0;
        // The hash is 31 times the first hash plus the second hash, with null counting as 0;
        // hashes 2 and 5 give 67.
        int firstHash = (first != null ? first.hashCode() : 0) * 31;
        B second = this.second;
        if (second != null) {
            secondHash = second.hashCode();
        }

        return firstHash + secondHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Pair) {
                Pair pair = (Pair)other;
                // Components are compared with a null-safe equals, so two pairs holding nulls in
                // the same places are equal.
                if (Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
