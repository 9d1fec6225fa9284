/*
 * Holds a version made of two to four non-negative parts, where build and revision stay -1 when a
 * constructor leaves them out. Comparison goes part by part from major to revision, so an unset -1
 * part sorts below any set part. equals checks all four fields, and toString chooses the field
 * count from which parts are set before it calls format.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Represents a version number.
 * This class cannot be inherited.
 */
public final class Version implements DeepCloneable, Comparable {
    /**
     * Build and revision keep their -1 initializers; deepClone uses this instance only as a blank
     * and overwrites all four fields.
     */
    public Version() {
        this.major = 0;
        this.minor = 0;
    }

    /**
     * Only major and minor are checked and set; build and revision stay -1, so toString prints
     * "major.minor".
     */
    public Version(int major, int minor) {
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

    /**
     * Returns at the first differing part, in the order major, minor, build, revision. For
     * example, 1.2 (build -1) against 1.2.0 gives -1, since -1 < 0. A null argument ranks below
     * any version and gives 1.
     */
    public int compareVersion(Version value) {
        if (value == null) {
            return 1;
        }
        if (this.major != value.major) {
            return this.major > value.major ? 1 : -1;
        }
        if (this.minor != value.minor) {
            return this.minor > value.minor ? 1 : -1;
        }
        if (this.build != value.build) {
            return this.build > value.build ? 1 : -1;
        }
        if (this.revision != value.revision) {
            return this.revision > value.revision ? 1 : -1;
        } else {
            return 0;
        }
    }

    /**
     * Copies the fields directly instead of using a constructor, so -1 parts survive; the
     * four-argument constructor would reject them.
     */
    public Object deepClone() {
        Version copy = new Version();
        copy.major = this.major;
        copy.minor = this.minor;
        copy.build = this.build;
        copy.revision = this.revision;
        return copy;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact class; because Version is final, any non-null Version passes.
        if (obj == null || getClass() != obj.getClass())
            return false;

        Version version = (Version) obj;
        return (this.major == version.major) && (this.minor == version.minor) &&
                        this.build == version.build && this.revision == version.revision;
    }

    public int hashCode() {
        int result = 0x00000000;
        result |= (this.major & 0x0F) << 28;
        result |= (this.minor & 0xFF) << 20;
        result |= (this.build & 0xFF) << 12;
        result |= (this.revision & 0xFFF);
        return result;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * Counts 0 to 2 never read build or revision. A count of 3 needs build to be set, and 4 needs
     * both parts set. Any other count, including a negative one, ends in ArgumentException.
     */
    public String format(int fieldCount) {
        switch (fieldCount) {
            case 0:
                return ElementStack.EMPTY;
            case 1:
                return Integer.toString(this.major);
            case 2:
                return this.major + "." + this.minor;
        }
        if (this.build == -1) {
            throw new ArgumentException();
        }
        if (fieldCount == 3) {
            return (ElementStack.concat(this.major
                    , "." , this.minor , "." , this.build));
        }
        if (this.revision == -1) {
            throw new ArgumentException();
        }
        if (fieldCount == 4) {
            return ElementStack.concat(this.major, ".",
                    this.minor, ".", this.build, ".", this.revision);
        }
        throw new ArgumentException();
    }

    /**
     * The count is chosen from which parts are -1, so the call to format here never reaches its
     * exceptions.
     */
    public String toString() {
        if (this.build == -1) {
            return format(2);
        }
        if (this.revision == -1) {
            return format(3);
        }
        return format(4);
    }
    
    /**
     * Two nulls count as equal, and a null first argument is not equal to a non-null second.
     * Otherwise the check goes to equals, which returns false for a null second argument.
     */
    public static boolean isEqual( Version v1, Version v2 ) {
        if( ObjectUtils.referenceEquals( v1, null ) )
            return ObjectUtils.referenceEquals( v2, null );
        
        return v1.equals( v2 );
    }
    
    public static boolean isNotEqual( Version v1, Version v2 ) {
        return !isEqual( v1, v2 );
    }
    
    public static boolean isLessThan( Version v1, Version v2 ) {
        // Only v1 is checked: a null v2 makes compareVersion return 1, so the result is false.
        if( v1 == null )
            throw new ArgumentNullException( "v1" );

        return v1.compareVersion( v2 ) < 0;
    }

    public int compareTo( Object obj ) {
        // Casts without a check, so a non-Version argument throws ClassCastException; null passes
        // through to compareVersion and gives 1.
        return compareVersion( (Version) obj );
    }

    private int major;
    private int minor;
    /**
     * -1 marks build and revision as unset; format and toString test for exactly this value.
     */
    private int build = -1;
    private int revision = -1;
}
