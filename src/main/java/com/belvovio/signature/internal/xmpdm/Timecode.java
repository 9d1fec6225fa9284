package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.core.shared.impl.internal.ms.System.Text.StringBuilderHelper;

/// <summary>
/// Defines timecode format.
/// </summary>
public final class Timecode extends NamedBase implements AnnotatedMember<Timecode> {
    /// <summary>
    /// Gets the format of the time.
    /// </summary>
    /// <value>The format of the time.</value>
    private TimecodeFormat format;

    public final TimecodeFormat getFormat() {
        return format;
    }

    public final void setFormat(TimecodeFormat value) {
        format = value;
    }
    /// <summary>
    /// Gets the value.
    /// </summary>
    /// <value>The value.</value>
    private String value;

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
    /// <summary>
    /// Initializes a new instance of the {@link Timecode} class.
    /// </summary>
    /// <param name="format">The format.</param>
    /// <param name="value">The value.</param>

    public Timecode(TimecodeFormat format, String value) {
        // No validation is done here, but name() needs a non-null format.
        setFormat(format);
        setValue(value);
    }

    /// <summary>
    /// Gets the XML representation of this timecode.
    /// </summary>
    @Override
    public String name() {
        // Each element shares its tag name ({0}) between the opening and closing tags and ends
        // with a newline. A value "01:00:00:00" gives "<xmpDM:value>01:00:00:00</xmpDM:value>"
        // followed by a newline.
        StringBuilderHelper builder = new StringBuilderHelper();

        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{DynamicMediaProperties.timeFormat, getFormat().toString(), '\n'});
        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{DynamicMediaProperties.value, getValue(), '\n'});

        return builder.toString();
    }

    /// <summary>
    /// Determines whether the specified timecode is equal to this instance.
    /// </summary>
    /// <param name="other">The other.</param>
    /// <returns>bool.</returns>
    public final boolean equalsTo(Timecode other) {
        if (ObjectTypes.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, other)) {
            return true;
        }
        // Equal when both format and value match. Format equality uses the code string, so two
        // separately created fps25() formats compare equal.
        return ObjectTypes.areEqual(getFormat(), other.getFormat()) && StringHelper.isEqual(getValue(), other.getValue());
    }

    /// <summary>
    /// Determines whether the specified <see cref="System.Object" /> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="System.Object" /> to compare with this instance.</param>
    /// <returns><c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.</returns>
    @Override
    public boolean equals(Object other) {
        if (ObjectTypes.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, other)) {
            return true;
        }
        // Non-Timecode arguments go through TypeHelper.safeCast before the equalsTo check.
        return equalsTo(TypeHelper.safeCast(other, Timecode.class));
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal timecodes hash alike. Null fields count as
        // 0. Format hash 1 and value hash 2 give 397 ^ 2 = 399.
        return ((getFormat() != null ? getFormat().hashCode() : 0) * 397) ^ (getValue() != null ? getValue().hashCode() : 0);
    }
}
