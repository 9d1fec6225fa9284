package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

/// <summary>
/// Lists the allowed values for the {@code dynamic media:timeFormat} XMP element of a Timecode.
/// </summary>
public final class TimecodeFormat implements AnnotatedMember<TimecodeFormat> {
    static final String fps24Code = "24Timecode";
    static final String fps25Code = "25Timecode";
    static final String dropFps2997Code = "2997DropTimecode";
    static final String nonDropFps2997Code = "2997NonDropTimecode";
    static final String fps30Code = "30Timecode";
    static final String fps50Code = "50Timecode";
    static final String dropFps5994Code = "5994DropTimecode";
    static final String nonDropFps5994Code = "5994NonDropTimecode";
    static final String fps60Code = "60Timecode";
    static final String fps23976Code = "23976Timecode";
    private final String name;

    /**
     * Only the factories call this, so every name is one of the code strings above and is never
     * null or empty.
     */
    private TimecodeFormat(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentNullException2("format");
        }

        name = value;
    }

    /// <summary>
    /// Determines whether the specified format is equal to this instance.
    /// </summary>
    /// <param name="other">The other.</param>
    /// <returns>bool.</returns>
    public final boolean equalsTo(TimecodeFormat other) {
        // A null argument, including a failed cast from equals, gives false.
        if (ObjectTypes.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectTypes.referenceEquals(this, other)) {
            return true;
        }

        // Equality uses only the code string, not identity, because each factory call creates a
        // new instance.
        return StringHelper.isEqual(name, other.name);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // Hashes the same name that equalsTo compares, so equal formats hash alike.
        return name != null ? name.hashCode() : 0;
    }

    /// <summary>
    /// Determines whether the specified <see cref="System.Object" /> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="System.Object" /> to compare with this instance.</param>
    /// <returns><c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.</returns>
    @Override
    public boolean equals(Object other) {
        // Null handling is left to equalsTo, which returns false for null.
        return equalsTo(TypeHelper.safeCast(other, TimecodeFormat.class));
    }

    public static TimecodeFormat fps24() {
        return new TimecodeFormat(fps24Code);
    }

    public static TimecodeFormat fps25() {
        return new TimecodeFormat(fps25Code);
    }

    public static TimecodeFormat dropFps2997() {
        return new TimecodeFormat(dropFps2997Code);
    }

    public static TimecodeFormat nonDropFps2997() {
        return new TimecodeFormat(nonDropFps2997Code);
    }

    public static TimecodeFormat fps30() {
        return new TimecodeFormat(fps30Code);
    }

    public static TimecodeFormat fps50() {
        return new TimecodeFormat(fps50Code);
    }

    public static TimecodeFormat dropFps5994() {
        return new TimecodeFormat(dropFps5994Code);
    }

    public static TimecodeFormat nonDropFps5994() {
        return new TimecodeFormat(nonDropFps5994Code);
    }

    public static TimecodeFormat fps60() {
        return new TimecodeFormat(fps60Code);
    }

    public static TimecodeFormat fps23976() {
        return new TimecodeFormat(fps23976Code);
    }
}
