package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.layout5.internal.TimeSpanInternal;

import java.util.Date;

/**
 * Chart X value representation.
 */
public class ChartXValue {
    private ChartXValue() {
    }

    /**
     * Create string X value.
     *
     * @param value The string value.
     * @return The string X value.
     */
    public static ChartXValue fromString(String value) {
        ChartXValue val = new ChartXValue();
        val.stringValue = value;
        // Type codes: 0 string, 1 number, 2 date and time, 3 time span, 4 multi-level. Only the
        // field for the type is set; the others keep their defaults. A null string is accepted,
        // and hashCode and equals allow for it.
        val.valueType = 0;
        return val;
    }

    /**
     * Create number X value.
     *
     * @param value The number value.
     * @return The number X value.
     */
    public static ChartXValue fromDouble(double value) {
        ChartXValue val = new ChartXValue();
        val.doubleValue = value;
        val.valueType = 1;
        return val;
    }

    /**
     * Create date and time X value.
     *
     * @param value The date and time value.
     * @return The date and time X value.
     */
    static ChartXValue fromInternalDateTime(RevisionDate value) {
        ChartXValue val = new ChartXValue();
        val.dateTimeValue = value;
        val.valueType = 2;
        return val;
    }

    /**
     * Create date and time X value.
     *
     * @param value The date and time value.
     * @return The date and time X value.
     */
    public static ChartXValue fromDateTime(Date value) {
        return fromInternalDateTime(RevisionDate.fromDate(value));
    }

    /**
     * Create time span X value.
     *
     * @param value The time span value.
     * @return The time span X value.
     */
    static ChartXValue fromInternalTimeSpan(TimeSpanInternal value) {
        ChartXValue val = new ChartXValue();
        val.timeValue = value;
        val.valueType = 3;
        return val;
    }

    /**
     * Create time span X value.
     *
     * @param value The time span value.
     * @return The time span X value.
     */
    public static ChartXValue fromTimeSpan(long value) {
        // The long is a tick count, and getTimeValue returns the same unit.
        return fromInternalTimeSpan(TimeSpanInternal.fromTicks(value));
    }

    /**
     * Create multi-level X value.
     *
     * @param value The multi-level value.
     * @return The multi-level X value.
     */
    public static ChartXValue fromMultilevelValue(ChartMultilevelValue value) {
        // Rejected here because hashCode and equals read multilevelValue without a null check when
        // the type is 4.
        if (value == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: value");
        }

        ChartXValue val = new ChartXValue();
        val.multilevelValue = value;
        val.valueType = 4;
        return val;
    }

    private int valueType;
    private String stringValue;
    /**
     * Unused getters return these defaults, for example getDoubleValue on a string value gives
     * NaN.
     */
    private double doubleValue = Double.NaN;
    private RevisionDate dateTimeValue = RevisionDate.DEFAULT;
    private TimeSpanInternal timeValue = TimeSpanInternal.DEFAULT;
    private ChartMultilevelValue multilevelValue;

    /**
     * Returns a hash code for this value.
     *
     * @return The hash code for this value.
     */
    @Override
    public int hashCode() {
        // The type is mixed in before the value's hash, so values of different types with equal
        // field hashes still tend to differ; for example, type 1 starts from 31.
        int hashCode = 31 * valueType;
        switch (valueType) {
            case 0:
                hashCode += stringValue != null ? stringValue.hashCode() : 0;
                break;
            case 1:
                hashCode += BooleanHash.doubleHash(doubleValue);
                break;
            case 2:
                hashCode += dateTimeValue.hashCode();
                break;
            case 3:
                hashCode += timeValue.hashCode();
                break;
            case 4:
                hashCode += multilevelValue.hashCode();
                break;
        }

        return hashCode;
    }

    /**
     * Determines whether the specified object instances are considered equal.
     *
     * @param other The object to compare with the current object.
     * @return Whether the objects are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (ObjectUtil.referenceEquals(null, other))
            return false;
        if (ObjectUtil.referenceEquals(this, other))
            return true;
        if (other.getClass() != this.getClass())
            return false;

        ChartXValue vals = (ChartXValue) other;
        if (this.getValueType() != vals.getValueType())
            return false;

        switch (this.getValueType()) {
            case 0:
                return ObjectUtil.equals(stringValue, vals.getStringValue());
            case 1:
                // Compared with ==, so two separate NaN values are never equal. Only the same
                // instance matches, through the reference check above.
                return doubleValue == vals.doubleValue;
            case 2:
                return dateTimeValue.equals(vals.dateTimeValue);
            case 3:
                return timeValue.equals(vals.timeValue);
            case 4:
                return multilevelValue.equals(vals.multilevelValue);
        }

        return false;
    }

    /**
     * Gets the type of the X value.
     */
    public int getValueType() {
        return valueType;
    }

    /**
     * Gets the X value.
     */
    public String getStringValue() {
        return stringValue;
    }

    /**
     * Gets the X value.
     */
    public double getDoubleValue() {
        return doubleValue;
    }

    /**
     * Gets the X value.
     */
    final RevisionDate getDateTimeInternal() {
        return dateTimeValue;
    }

    /**
     * Gets the X value.
     */
    public Date getDateTimeValue() {
        return RevisionDate.toDateTime(dateTimeValue);
    }

    /**
     * Gets the X value.
     */
    final TimeSpanInternal getTimeInternal() {
        return timeValue;
    }

    /**
     * Gets the X value.
     */
    public long getTimeValue() {
        return TimeSpanInternal.toTicks(timeValue);
    }

    /**
     * Gets the X value.
     */
    public ChartMultilevelValue getMultilevelValue() {
        return multilevelValue;
    }
}
