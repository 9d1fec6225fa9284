/*
 * Implements ValueConverter as a thin adapter over the static TypeConverter helpers. Each method
 * hands its argument to one TypeConverter call and returns that result unchanged. Every conversion
 * except castObject and castIndex first rejects a null value with ArgumentNullException2, so
 * TypeConverter never receives null through those methods. The class holds no fields.
 */
package com.belvovio.signature.internal.c.a.b.internal.convert;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.MarkerAttribute;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.embedded.engine.barcode.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public class ObjectConverter implements ValueConverter {

    /**
     * Passes the value and target kind straight to TypeConverter; unlike the to* methods there is
     * no null guard here, so a null value is handled by TypeConverter.castObject itself.
     */
    public Object castObject(Object value, TypeKind targetType) {
        return TypeConverter.castObject(value, targetType);
    }

    /**
     * Like castObject, this forwards without checking for null and picks the target by scheme
     * index instead of by TypeKind.
     */
    public Object castIndex(Object value, int schemeIndex) {
        return TypeConverter.castIndex(value, schemeIndex);
    }

    /**
     * The null check runs here, before any conversion, so a null argument raises
     * ArgumentNullException2 with the message "value is null."; the same guard-then-delegate
     * pattern repeats in each conversion below.
     */
    public boolean toBoolean(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toBoolean(value);
    }

    public byte toByte(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toByte(value);
    }

    public char toChar(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toChar(value);
    }

    /**
     * Produces a DateTimeValue: after the null check the work is done by TypeConverter.toDateTime.
     */
    public DateTimeValue toBounds(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toDateTime(value);
    }

    /**
     * Produces a Decimal2 through TypeConverter.toDecimal after the same null check.
     */
    public Decimal2 toRange(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toDecimal(value);
    }

    public double toDouble(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toDouble(value);
    }

    public short toShort(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toShort(value);
    }

    public int toInt(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toInt(value);
    }

    public long toLong(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toLong(value);
    }

    public float toFloat(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toFloat(value);
    }

    public String toText(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toText(value);
    }

    @MarkerAttribute(enabled = false)
    public byte toByteRaw(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toByteRaw(value);
    }

    @MarkerAttribute(enabled = false)
    public int toIntRaw(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toIntRaw(value);
    }

    @MarkerAttribute(enabled = false)
    public long toLongRaw(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toLongRaw(value);
    }

    /**
     * Returns whatever long TypeConverter.toLongBits derives from the value.
     */
    @MarkerAttribute(enabled = false)
    public long toLongBits(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value is null.");
        }

        return TypeConverter.toLongBits(value);
    }
}
