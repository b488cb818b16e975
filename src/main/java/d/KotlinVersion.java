/*
 * The constructor stores three version parts, then derives one packed int through versionOf, which
 * rejects any part outside 0..255. Ordering, equality and hashing read only that int, and toString
 * joins the stored parts with dots.
 */
package d;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Three-part version, each part 0..255. It is compared, hashed and checked for equality by its
 * packed int version.
 */
public final class KotlinVersion implements Comparable<KotlinVersion> {
    /**
     * Built in the static initializer as 1.3.61, whose packed value is 66365.
     */
    public static final KotlinVersion CURRENT;

    private final int major;
    private final int minor;
    private final int patch;
    /**
     * Holds major from bit 16 up, minor in bits 8 to 15 and patch in bits 0 to 7; because each
     * part fits in 8 bits, different versions never share a value.
     */
    private final int version;

    // Packs the three components (each 0..255) into a single comparable int.
    private final int versionOf(int major, int minor, int patch) {
        boolean majorInRange = 0 <= major ? true : false;
        boolean componentsInRange;
        byte valid;
        if (majorInRange && major <= 255) {
            majorInRange = true;
        } else {
            majorInRange = false;
        }

        // The nested labelled blocks only work out whether all three parts are in range, and any
        // failed check falls through to false; for 1, 256, 0 the minor check fails and the method
        // throws.
        label39: {
            if (majorInRange) {
                boolean minorInRange;
                label38: {
                    if (0 <= minor) {
                        minorInRange = true;
                    } else {
                        minorInRange = false;
                    }

                    if (minorInRange && minor <= 255) {
                        minorInRange = true;
                    } else {
                        minorInRange = false;
                    }

                    if (minorInRange) {
                        label37: {
                            if (0 <= patch) {
                                componentsInRange = true;
                            } else {
                                componentsInRange = false;
                            }

                            if (componentsInRange && patch <= 255) {
                                componentsInRange = true;
                            } else {
                                componentsInRange = false;
                            }

                            if (componentsInRange) {
                                componentsInRange = true;
                                break label38;
                            }
                        }

                        componentsInRange = false;
                        break label38;
                    }

                    componentsInRange = false;
                }

                if (componentsInRange) {
                    componentsInRange = true;
                    break label39;
                }
            }

            componentsInRange = false;
        }

        if (componentsInRange) {
            valid = 1;
        } else {
            valid = 0;
        }

        if (valid != 0) {
            // For 1, 3, 61 this gives 65536 + 768 + 61 = 66365.
            return (major << 16) + (minor << 8) + patch;
        } else {
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public int compareTo(KotlinVersion other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        // Plain subtraction cannot overflow because packed values stay within 0..16777215; a
        // negative result means this version is older.
        return this.version - other.version;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        KotlinVersion self;
        label30: {
            self = this;
            if (this == o) {
                return true;
            }

            // A null or a non-KotlinVersion argument gives false, and equal packed ints imply
            // equal parts.
            KotlinVersion otherVersion = o instanceof KotlinVersion ? (KotlinVersion)o : null;
            if (otherVersion != null) {
                if (self.version == otherVersion.version) {
                    result = true;
                    break label30;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.version;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Out-of-range parts make construction throw IllegalArgumentException, so no instance
        // holds an invalid version.
        this.version = this.versionOf(this.major, this.minor, this.patch);
    }

    static {
        new Companion(null);
        CURRENT = new KotlinVersion(1, 3, 61);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
