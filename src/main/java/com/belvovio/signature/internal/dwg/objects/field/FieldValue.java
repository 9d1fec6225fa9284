package com.belvovio.signature.internal.dwg.objects.field;

import com.belvovio.signature.internal.cad.dwgseed.EmptyContent;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Provides methods and properties for dwg field value type
 */
public class FieldValue {
    /**
     * The 001 attr
     */
    private String attribute001;
    /**
     * The 300 attr
     */
    private String attribute300;
    /**
     * The 302 attr
     */
    private String attribute302;
    /**
     * The evaluated cache key string
     */
    private String evaluatedCacheKeyString;
    /**
     * The binary data
     */
    private byte[] binaryData;
    /**
     * The field value data type
     */
    private int fieldValueDataType;
    /**
     * The field data key string
     */
    private String fieldDataKeyString;
    /**
     * The extra value
     */
    private int extraValue = Integer.MIN_VALUE;
    /**
     * The double value
     */
    private double doubleValue = Double.NaN;
    /**
     * The long value
     */
    private int longValue = Integer.MIN_VALUE;
    /**
     * The 93 attr
     */
    private int attribute93 = Integer.MIN_VALUE;
    /**
     * The 94 attr
     */
    private int attribute94 = Integer.MIN_VALUE;
    
    /**
     * Initializes a new instance of the FieldValue class.
     */
    public FieldValue() {
        // Every new value starts with this cache key and a non-null empty byte array; the setters
        // can overwrite both.
        setEvaluatedCacheKeyString("ACFD_FIELD_VALUE");
        setBinaryData(EmptyContent.EMPTY_BYTES);
    }
    
    /**
     * Gets the 1 attribute
     *
     * @return the 001 attr
     */
    @EntityLabel(name = "getAttribute001")
    public final String getAttribute001() {
        return attribute001;
    }
    
    /**
     * Gets the 300 attribute
     *
     * @return the 300 attr
     */
    @EntityLabel(name = "getAttribute300")
    public final String getAttribute300() {
        return attribute300;
    }
    
    /**
     * Gets the 302 attribute
     *
     * @return the 302 attr
     */
    @EntityLabel(name = "getAttribute302")
    public final String getAttribute302() {
        return attribute302;
    }
    
    /**
     * Sets the evaluated cache key string
     *
     */
    
    @EntityLabel(name = "setEvaluatedCacheKeyString")
    public final void setEvaluatedCacheKeyString(String value) {
        // Stored as given; null replaces the default key.
        this.evaluatedCacheKeyString = value;
    }
    
    /**
     * Sets the binary data
     *
     */
    @EntityLabel(name = "setBinaryData")
    public final void setBinaryData(byte[] value) {
        // Keeps the array reference without copying, so later writes into the caller's array show
        // through here.
        this.binaryData = value;
    }
    
    /**
     * Gets the double value
     *
     * @return the double value
     */
    @EntityLabel(name = "getDoubleValue")
    public final Double getDoubleValue() {
        // NaN is the initial value and means unset, so it is reported as null. A genuine NaN
        // stored here is also reported as null.
        if (DoubleChecks.isNaN(doubleValue)) {
            return null;
        }
        return doubleValue;
    }
    
    /**
     * Gets the long value
     *
     * @return the long value
     */
    @EntityLabel(name = "getLongValue")
    public final Integer getLongValue() {
        // Integer.MIN_VALUE means unset and becomes null. For example, a stored 7 returns 7, while
        // the initial value returns null.
        if (Integer.MIN_VALUE == longValue) {
            return null;
        }
        return longValue;
    }
    
    /**
     * Gets the field value data type
     *
     * @return the field value data type
     */
    @EntityLabel(name = "getFieldValueDataType")
    public final int getFieldValueDataType() {
        // No unset marker, so an untouched data type reads as 0.
        return fieldValueDataType;
    }
    
    /**
     * Gets the 93 attribute
     *
     * @return the 93 attr
     */
    @EntityLabel(name = "getAttribute93")
    public final Integer getAttribute93() {
        // Same MIN_VALUE-to-null rule as getLongValue.
        if (Integer.MIN_VALUE == attribute93) {
            return null;
        }
        return attribute93;
    }
    
    /**
     * Gets the 94 attribute
     *
     * @return the 94 attr
     */
    @EntityLabel(name = "getAttribute94")
    public final Integer getAttribute94() {
        if (Integer.MIN_VALUE == attribute94) {
            return null;
        }
        return attribute94;
    }
    
    /**
     * Gets the field data key string
     *
     * @return the field data key string
     */
    @EntityLabel(name = "getFieldDataKeyString")
    public final String getFieldDataKeyString() {
        return fieldDataKeyString;
    }
    
}
