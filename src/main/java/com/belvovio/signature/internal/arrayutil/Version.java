/*
 * Four-part version number in which major and minor are required and build and revision are
 * optional, with -1 marking an absent part. Constructors check that every given part is
 * non-negative. compareWith orders the parts from left to right, and toString and formatComponents
 * print only the defined parts. equals, hashCode, compareTo and the static operator-style helpers
 * all build on these fields.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public final class Version implements DeepCloneable, Comparable {
    /**
     * Holds -1 when the part was not given; toString and formatComponents test for -1 to decide
     * how many parts exist.
     */
    private int build;
    private int major;
    private int minor;
    private int revision;

    public Version() {
        build = -1;
        revision = -1;
        major = 0;
        minor = 0;
    }

    public Version(int major, int minor) {
        build = -1;
        revision = -1;
        if (major < 0) {
            throw new ArgumentOutOfRangeException2("major");
        } else if (minor < 0) {
            throw new ArgumentOutOfRangeException2("minor");
        } else {
            this.major = major;
            this.minor = minor;
        }
    }

    public Version(int major, int minor, int build) {
        this.build = -1;
        revision = -1;
        if (major < 0) {
            throw new ArgumentOutOfRangeException2("major");
        } else if (minor < 0) {
            throw new ArgumentOutOfRangeException2("minor");
        } else if (build < 0) {
            throw new ArgumentOutOfRangeException2("build");
        } else {
            this.major = major;
            this.minor = minor;
            this.build = build;
        }
    }

    /**
     * The checks run in order, so when several parts are negative the first one is reported; for
     * example, (1, -1, -1, 0) throws for minor.
     */
    public Version(int major, int minor, int build, int revision) {
        this.build = -1;
        this.revision = -1;
        if (major < 0) {
            throw new ArgumentOutOfRangeException2("major");
        } else if (minor < 0) {
            throw new ArgumentOutOfRangeException2("minor");
        } else if (build < 0) {
            throw new ArgumentOutOfRangeException2("build");
        } else if (revision < 0) {
            throw new ArgumentOutOfRangeException2("revision");
        } else {
            this.major = major;
            this.minor = minor;
            this.build = build;
            this.revision = revision;
        }
    }

    /**
     * Accepts 2 to 4 dot-separated parts: "1.2" leaves build and revision at -1, while "7" or
     * "1.2.3.4.5" throws ArgumentException2. A negative part throws ArgumentOutOfRangeException2
     * naming that part. Failures from Int32.parse propagate.
     */
    public Version(String version) {
        int major = -1;
        int minor = -1;
        int revision = -1;
        int build = -1;
        if (version == null) {
            throw new ArgumentNullException2("version");
        } else {
            String[] parts = ErrorText.split(version, new char[]{'.'});
            int length = parts.length;
            if (length >= 2 && length <= 4) {
                if (length > 0) {
                    major = Int32.parse(parts[0]);
                }

                if (length > 1) {
                    minor = Int32.parse(parts[1]);
                }

                if (major < 0) {
                    throw new ArgumentOutOfRangeException2("major");
                } else if (minor < 0) {
                    throw new ArgumentOutOfRangeException2("minor");
                } else {
                    if (length > 2) {
                        build = Int32.parse(parts[2]);
                        if (build < 0) {
                            throw new ArgumentOutOfRangeException2("build");
                        }
                    }

                    if (length > 3) {
                        revision = Int32.parse(parts[3]);
                        if (revision < 0) {
                            throw new ArgumentOutOfRangeException2("revision");
                        }
                    }

                    this.major = major;
                    this.minor = minor;
                    this.build = build;
                    this.revision = revision;
                }
            } else {
                throw new ArgumentException2("There must be 2, 3 or 4 components in the version string.");
            }
        }
    }

    /**
     * Compares major, then minor, then build, then revision, stopping at the first difference. An
     * absent part (-1) sorts below any defined one, so 1.0 compares below 1.0.0. A null argument
     * sorts below everything, so the result is 1.
     */
    public int compareWith(Version value) {
        if (value == null) {
            return 1;
        } else if (major != value.major) {
            return major > value.major ? 1 : -1;
        } else if (minor != value.minor) {
            return minor > value.minor ? 1 : -1;
        } else if (build != value.build) {
            return build > value.build ? 1 : -1;
        } else if (revision == value.revision) {
            return 0;
        } else {
            return revision > value.revision ? 1 : -1;
        }
    }

    public Object deepClone() {
        Version obj = new Version();
        obj.major = major;
        obj.minor = minor;
        obj.build = build;
        obj.revision = revision;
        return obj;
    }

    @Override
    public boolean equals(Object a) {
        if (this == a) {
            return true;
        } else if (a != null && this.getClass() == a.getClass()) {
            Version version = (Version) a;
            if (major != version.major) {
                return false;
            } else if (minor != version.minor) {
                return false;
            } else if (build != version.build) {
                return false;
            } else {
                return revision == version.revision;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        result |= (major & 15) << 28;
        result |= (minor & 255) << 20;
        result |= (build & 255) << 12;
        result |= revision & 4095;
        return result;
    }

    public int getBuild() {
        return build;
    }

    public int getMajor() {
        return major;
    }

    /**
     * Upper 16 bits of revision, taken by arithmetic shift; for an absent revision (-1) the result
     * is -1.
     */
    public short getMajorRevision() {
        return (short) (revision >> 16);
    }

    public int getMinor() {
        return minor;
    }

    /**
     * Lower 16 bits of revision reinterpreted as a short, so revision 65535 gives -1 and revision
     * 70000 gives 4464.
     */
    public short getMinorRevision() {
        return (short) (revision & '\uffff');
    }

    public int getRevision() {
        return revision;
    }

    /**
     * 0 gives an empty string, 1 the major part and 2 major.minor. 3 needs a defined build, and 4
     * also needs a defined revision; otherwise ArgumentException2 is thrown. Any other count,
     * including a negative one, ends in ArgumentException2.
     */
    public String formatComponents(int components) {
        String result;
        switch (components) {
            case 0:
                result = ErrorText.empty;
                break;
            case 1:
                result = Integer.toString(major);
                break;
            case 2:
                result = major + "." + minor;
                break;
            default:
                if (build == -1) {
                    throw new ArgumentException2();
                } else if (components == 3) {
                    result = ErrorText.concat8(new Object[]{Integer.valueOf(major), ".", Integer.valueOf(minor), ".", Integer.valueOf(build)});
                } else if (revision == -1) {
                    throw new ArgumentException2();
                } else if (components == 4) {
                    result = ErrorText.concat8(new Object[]{Integer.valueOf(major), ".", Integer.valueOf(minor), ".", Integer.valueOf(build), ".", Integer.valueOf(revision)});
                } else {
                    throw new ArgumentException2();
                }
        }

        return result;
    }

    @Override
    public String toString() {
        // Prints as many parts as are defined, so 1.2 prints "1.2" and 1.2.3 prints "1.2.3".
        if (build == -1) {
            return formatComponents(2);
        } else {
            return revision == -1 ? formatComponents(3) : formatComponents(4);
        }
    }

    /**
     * Two nulls are equal, and a null v1 with a non-null v2 is unequal; otherwise equals decides.
     */
    public static boolean isEqual(Version v1, Version v2) {
        if (ObjectTypes.referenceEquals(v1, null)) {
            return ObjectTypes.referenceEquals(v2, null);
        } else {
            return v1.equals(v2);
        }
    }

    /**
     * Swaps the arguments into isLessThan, so here a null v2 throws ArgumentNullException2, while
     * a null v1 yields false.
     */
    public static boolean isGreaterThan(Version v1, Version v2) {
        return isLessThan(v2, v1);
    }

    public static boolean isGreaterThanOrEqual(Version v1, Version v2) {
        return isLessThanOrEqual(v2, v1);
    }

    public static boolean isNotEqual(Version v1, Version v2) {
        return !isEqual(v1, v2);
    }

    /**
     * A null v1 throws; a null v2 makes compareWith return 1, so the result is false.
     */
    public static boolean isLessThan(Version v1, Version v2) {
        if (v1 == null) {
            throw new ArgumentNullException2("v1");
        } else {
            return v1.compareWith(v2) < 0;
        }
    }

    public static boolean isLessThanOrEqual(Version v1, Version v2) {
        if (v1 == null) {
            throw new ArgumentNullException2("v1");
        } else {
            return v1.compareWith(v2) <= 0;
        }
    }

    /**
     * Casts to Version, so any other non-null type throws ClassCastException; null reaches
     * compareWith and returns 1.
     */
    public int compareTo(Object obj) {
        return compareWith((Version) obj);
    }
}
