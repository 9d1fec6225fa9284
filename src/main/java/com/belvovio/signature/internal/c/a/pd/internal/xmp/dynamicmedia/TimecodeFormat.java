/*
 * Wraps a timecode format name in an immutable object that compares by its text; instances are
 * created only through the static factory methods. Each factory call builds a new instance, so
 * equality goes through equals and isSameAs, which compare the stored strings. hashCode hashes
 * that same string, so equal instances hash alike in hash-based collections.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dynamicmedia;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Equatable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public final class TimecodeFormat implements Equatable<TimecodeFormat> {
    static final String TIMECODE_24 = "24Timecode";
    static final String TIMECODE_25 = "25Timecode";
    static final String DROP_FRAME_2997 = "2997DropTimecode";
    static final String NON_DROP_FRAME_2997 = "2997NonDropTimecode";
    static final String TIMECODE_30 = "30Timecode";
    static final String TIMECODE_50 = "50Timecode";
    static final String DROP_FRAME_5994 = "5994DropTimecode";
    static final String NON_DROP_FRAME_5994 = "5994NonDropTimecode";
    static final String TIMECODE_60 = "60Timecode";
    static final String TIMECODE_23976 = "23976Timecode";
    /**
     * Set once in the constructor and never null or empty once it returns.
     */
    private final String value;

    private TimecodeFormat(String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("format");
        }
        this.value = value;
    }

    public boolean isSameAs(TimecodeFormat other) {
        // A null argument yields false instead of throwing.
        if (TypeNameProvider.referenceEquals(null, other)) {
            return false;
        }
        // The same reference skips the string comparison.
        if (TypeNameProvider.referenceEquals(this, other)) {
            return true;
        }
        // Compares the stored names, so two separate timecode25() results are equal.
        return StringUtils.areEqual(this.value, other.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same string isSameAs compares, keeping hashCode consistent with equals.
        return this.value != null ? this.value.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof also rejects null, so isSameAs is only reached with a non-null
        // TimecodeFormat.
        if (!(obj instanceof TimecodeFormat)) {
            return false;
        }
        return isSameAs((TimecodeFormat) obj);
    }

    public static TimecodeFormat timecode24() {
        return new TimecodeFormat(TIMECODE_24);
    }

    public static TimecodeFormat timecode25() {
        return new TimecodeFormat(TIMECODE_25);
    }

    public static TimecodeFormat dropFrame2997() {
        return new TimecodeFormat(DROP_FRAME_2997);
    }

    public static TimecodeFormat nonDropFrame2997() {
        return new TimecodeFormat(NON_DROP_FRAME_2997);
    }

    public static TimecodeFormat timecode30() {
        return new TimecodeFormat(TIMECODE_30);
    }

    public static TimecodeFormat timecode50() {
        return new TimecodeFormat(TIMECODE_50);
    }

    public static TimecodeFormat dropFrame5994() {
        return new TimecodeFormat(DROP_FRAME_5994);
    }

    public static TimecodeFormat nonDropFrame5994() {
        return new TimecodeFormat(NON_DROP_FRAME_5994);
    }

    public static TimecodeFormat timecode60() {
        return new TimecodeFormat(TIMECODE_60);
    }

    public static TimecodeFormat timecode23976() {
        return new TimecodeFormat(TIMECODE_23976);
    }
}
