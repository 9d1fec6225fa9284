/*
 * Represents a version of two to four non-negative parts, major.minor[.build[.revision]], where -1
 * in build or revision marks an absent part. Constructors and the string parser reject negative
 * parts. compareToVersion orders parts left to right, and toString prints only the parts that are
 * set. The static comparison helpers wrap equals and compareToVersion with null handling.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentOutOfRangeException;

public final class Version implements DeepCloneable, Comparable {
    /**
     * build and revision hold -1 when absent; major and minor are set by every constructor.
     */
    private int build;
    private int major;
    private int minor;
    private int revision;

    /**
     * Yields 0.0 with build and revision absent; deepClone starts from this.
     */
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
            throw new ArgumentOutOfRangeException("major");
        }
        if (minor < 0) {
            throw new ArgumentOutOfRangeException("minor");
        }
        this.major = major;
        this.minor = minor;
    }

    public Version(int major, int minor, int build) {
        this.build = -1;
        revision = -1;
        if (major < 0) {
            throw new ArgumentOutOfRangeException("major");
        }
        if (minor < 0) {
            throw new ArgumentOutOfRangeException("minor");
        }
        if (build < 0) {
            throw new ArgumentOutOfRangeException("build");
        }
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    public Version(int major, int minor, int build, int revision) {
        this.build = -1;
        this.revision = -1;
        if (major < 0) {
            throw new ArgumentOutOfRangeException("major");
        }
        if (minor < 0) {
            throw new ArgumentOutOfRangeException("minor");
        }
        if (build < 0) {
            throw new ArgumentOutOfRangeException("build");
        }
        if (revision < 0) {
            throw new ArgumentOutOfRangeException("revision");
        }
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.revision = revision;
    }

    public Version(String version) {
        int major = -1;
        int minor = -1;
        int build = -1;
        int revision = -1;

        if (version == null) {
            throw new ArgumentNullException("version");
        }

        // A string such as '1.2.3' splits into three parts; '1' or '1.2.3.4.5' fall outside 2 to 4
        // and throw ArgumentException.
        String[] parts = StringFormatter.split(version, new char[]{'.'});
        int count_parts = parts.length;

        if (count_parts >= 2 && count_parts <= 4) {
            if (count_parts > 0) {
                major = IntParser.parse(parts[0]);
            }
            if (count_parts > 1) {
                minor = IntParser.parse(parts[1]);
            }

            if (major < 0) {
                throw new ArgumentOutOfRangeException("major");
            }
            if (minor < 0) {
                throw new ArgumentOutOfRangeException("minor");
            }

            // Parts not present keep their -1 default.
            if (count_parts > 2) {
                build = IntParser.parse(parts[2]);
                if (build < 0) {
                    throw new ArgumentOutOfRangeException("build");
                }

            }
            if (count_parts > 3) {
                revision = IntParser.parse(parts[3]);
                if (revision < 0) {
                    throw new ArgumentOutOfRangeException("revision");
                }
            }

            this.major = major;
            this.minor = minor;
            this.build = build;
            this.revision = revision;
        } else {
            throw new ArgumentException("There must be 2, 3 or 4 components in the version string.");
        }
    }

    /**
     * A null argument sorts below every version; otherwise parts are compared left to right and
     * the first difference decides, with an absent part (-1) sorting before any set one, so 1.2 is
     * less than 1.2.0.
     */
    public int compareToVersion(Version v) {
        if (v == null) {
            return 1;
        }

        if (major != v.major) {
            return (major > v.major) ? 1 : -1;
        }

        if (minor != v.minor) {
            return (minor > v.minor) ? 1 : -1;
        }

        if (build != v.build) {
            return (build > v.build) ? 1 : -1;
        }

        if (revision == v.revision) {
            return 0;
        }
        return (revision > v.revision) ? 1 : -1;
    }

    @Override
    public Object deepClone() {
        // All four parts are ints, so copying the fields gives a fully independent object.
        Version result = new Version();
        result.major = major;
        result.minor = minor;
        result.build = build;
        result.revision = revision;
        return result;
    }

    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj The object to compare with the current object.
     * @return True if the specified object is equal to the current object; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes; since Version is final this matches an instanceof test.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Version version = (Version) obj;

        if (major != version.major ||
                minor != version.minor ||
                build != version.build ||
                revision != version.revision) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;

        hash |= (major & 0xf) << 28;
        hash |= (minor & 0xff) << 20;
        hash |= (build & 0xff) << 12;
        hash |= revision & 0xfff;

        return hash;
    }

    public int getBuild() {
        return build;
    }

    public int getMajor() {
        return major;
    }

    public short getMajorRevision() {
        // Upper 16 bits of revision, sign-extended; an absent revision of -1 gives -1.
        return (short) (revision >> 16);
    }

    public int getMinor() {
        return minor;
    }

    public short getMinorRevision() {
        // Lower 16 bits as a short; revision 0x00020005 gives 5 here and 2 from getMajorRevision,
        // and -1 gives -1 because 0xffff narrows to -1.
        return (short) (revision & 0xffff);
    }

    public int getRevision() {
        return revision;
    }

    public String formatComponents(int count) {
        // Counts 0, 1 and 2 always succeed; 3 needs build set and 4 needs build and revision set,
        // and any other count, negative ones included, reaches default and throws
        // ArgumentException.
        switch (count) {
            case 1:
                return Integer.toString(major);
            case 2:
                return major + "." + minor;
            default:
                if (build == -1) {
                    throw new ArgumentException();
                }

                if (count == 3) {
                    return StringFormatter.concat(major, ".", minor, ".", build);
                }

                if (revision == -1) {
                    throw new ArgumentException();
                }
                if (count == 4) {
                    return StringFormatter.concat(major, ".", minor, ".", build, ".", revision);
                }

                throw new ArgumentException();
            case 0:
                return StringFormatter.EMPTY;
        }
    }

    @Override
    public String toString() {
        if (build == -1) {
            return formatComponents(2);
        }

        if (revision == -1) {
            return formatComponents(3);
        }

        return formatComponents(4);
    }

    public static boolean isEqual(Version v1, Version v2) {
        // Two nulls are equal; a null and a non-null are not, and v1.equals handles a null v2.
        if (TypeUtils.referenceEquals(v1, null)) {
            return TypeUtils.referenceEquals(v2, null);
        }

        return v1.equals(v2);
    }

    public static boolean isGreaterThan(Version v1, Version v2) {
        // Arguments are swapped, so here it is v2 that must not be null.
        return isLessThan(v2, v1);
    }

    public static boolean isGreaterThanOrEqual(Version v1, Version v2) {
        return isLessThanOrEqual(v2, v1);
    }

    public static boolean isNotEqual(Version v1, Version v2) {
        return !isEqual(v1, v2);
    }

    public static boolean isLessThan(Version v1, Version v2) {
        if (v1 == null) {
            throw new ArgumentNullException("v1");
        }

        // A null v2 makes compareToVersion return 1, so the result is false rather than an
        // exception.
        return v1.compareToVersion(v2) < 0;
    }

    public static boolean isLessThanOrEqual(Version v1, Version v2) {
        if (v1 == null) {
            throw new ArgumentNullException("v1");
        }

        return v1.compareToVersion(v2) <= 0;
    }

    @Override
    public int compareTo(Object obj) {
        // A null obj compares as 1; an object that is not a Version throws ClassCastException.
        return compareToVersion((Version) obj);
    }
}
