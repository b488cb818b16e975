package d;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Three-part version, each part 0..255. It is compared, hashed and checked for equality by its
 * packed int a.
 */
public final class c_2 implements Comparable<c_2> {
    public static final c_2 e;

    private final int b;
    private final int c;
    private final int d_4;
    private final int a;

    // Packs the three components (each 0..255) into a single comparable int.
    private final int a(int major, int minor, int patch) {
        boolean majorInRange = 0 <= major ? true : false;
        boolean componentsInRange;
        byte valid;
        if (majorInRange && major <= 255) {
            majorInRange = true;
        } else {
            majorInRange = false;
        }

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
            // Each part gets its own byte. 1.3.61 packs to 65536 + 768 + 61 = 66365.
            return (major << 16) + (minor << 8) + patch;
        } else {
            // Any part outside 0..255, such as 256 or -1, makes the constructor throw, so every
            // instance holds a valid packed value.
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public int compareTo(c_2 other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        // Packed values lie in 0..16777215, so the subtraction cannot overflow.
        return this.a - other.a;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        c_2 self;
        label30: {
            self = this;
            if (this == o) {
                return true;
            }

            c_2 otherVersion = o instanceof c_2 ? (c_2)o : null;
            if (otherVersion != null) {
                // The packed value is unique per valid triple, so equals, hashCode and compareTo
                // agree.
                if (self.a == otherVersion.a) {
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
        return this.a;
    }

    @Override
    public String toString() {
        // Printed from the stored parts, e.g. "1.3.61".
        return this.b + "." + this.c + "." + this.d_4;
    }

    public c_2(int major, int minor, int patch) {
        this.b = major;
        this.c = minor;
        this.d_4 = patch;
        // Runs after the parts are stored. An out-of-range part fails construction here.
        this.a = this.a(this.b, this.c, this.d_4);
    }

    static {
        new a_2(null);
        e = new c_2(1, 3, 61);
    }

    public static final class a_2 {
        private a_2() {}

        public a_2(DefaultConstructorMarker marker) {
            this();
        }
    }
}
