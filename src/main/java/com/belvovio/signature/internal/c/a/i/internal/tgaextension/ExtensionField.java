/*
 * Holds one extension entry as a numeric code, a numeric value and an optional byte payload, and
 * can be built from raw bytes, copied, compared and hashed. The byte constructor splits its input
 * into a six-byte header and a payload. encode emits the code, the value and the payload length
 * through ByteArrayBuilder, but not the payload bytes. The payload reference is guarded by
 * syncRoot in its accessors, in hashing and in encode, while code and value are read and written
 * without the lock.
 */
package com.belvovio.signature.internal.c.a.i.internal.tgaextension;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.TiffNumberFormat;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.c.a.i.internal.tgahelpers.ByteArrayBuilder;

public class ExtensionField implements DeepCloneable {
    public static final int ENTRY_SIZE = 10;
    private static final int HEADER_SIZE = 6;
    private final Object syncRoot = new Object();
    private int code = 0;
    private long value = 0;
    /**
     * Null means no payload. getDataLength reports this as -1, while encode writes it as length 0.
     */
    private byte[] data = null;

    public ExtensionField() {
    }

    public ExtensionField(ExtensionField field) {
        if (field == null) {
            throw new ArgumentNullException("field");
        }

        code = field.code;
        value = field.value;
        // The copy gets its own payload array, so later edits to the source's array do not reach
        // it. copy and deepClone both rely on this constructor.
        data = field.data != null ? field.data.clone() : null;
    }

    public ExtensionField(int code, long value) {
        this(code, value, null);
    }

    public ExtensionField(int code, long value, byte[] fieldData) {
        this.code = code;
        this.value = value;
        // The array is stored as given, not copied, so the caller and this field share it. setData
        // stores and getData returns the same shared reference in the same way.
        data = fieldData;
    }

    public ExtensionField(byte[] fieldBytes) {
        if (fieldBytes == null) {
            throw new ArgumentNullException("fieldBytes");
        }

        // Six bytes is the minimum because the code at offset 0 and the value at offset 2 together
        // fill the header.
        if (fieldBytes.length < HEADER_SIZE) {
            throw new ArgumentOutOfRangeException("fieldBytes must be >= 6.");
        }

        code = BitConverter2.toUInt16(fieldBytes, 0);
        value = BitConverter2.toUInt32(fieldBytes, 2);
        // The payload is everything after the header. A 9-byte input yields a 3-byte payload from
        // bytes 6 to 8, and an input of exactly 6 bytes leaves data null.
        if (fieldBytes.length > HEADER_SIZE) {
            data = ArrayHelper.subBytes(fieldBytes, HEADER_SIZE, fieldBytes.length - HEADER_SIZE);
        }
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int value) {
        code = value;
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    public final byte[] getData() {
        synchronized (syncRoot) {
            return data;
        }
    }

    public final void setData(byte[] value) {
        synchronized (syncRoot) {
            data = value;
        }
    }

    public final int getDataLength() {
        return getData() == null ? -1 : getData().length;
    }

    public static boolean areEqual(ExtensionField item1, ExtensionField item2) {
        // Two nulls are equal and a single null is unequal. Two non-null fields are compared
        // through contentEquals.
        return TypeUtils.referenceEquals(item1, null)
                ? TypeUtils.referenceEquals(item2, null)
                : (TypeUtils.referenceEquals(item2, null) ? TypeUtils.referenceEquals(item1, null) : item1.contentEquals(item2));
    }

    public static boolean notEqual(ExtensionField item1, ExtensionField item2) {
        return !areEqual(item1, item2);
    }

    @Override
    public boolean equals(Object value) {
        return (this == value) || ((value instanceof ExtensionField) && contentEquals((ExtensionField) value));
    }

    public final boolean contentEquals(ExtensionField item) {
        // Fields match only when code, value and payload all match. The payload comparison goes
        // through ArrayHelper.areEqual.
        return (code == item.code) && (value == item.value) && ArrayHelper.areEqual(data, item.data);
    }

    @Override
    public int hashCode() {
        // Starts at 17 and then takes the code, the value and each payload byte in order; for each
        // one it multiplies by 23 and adds that item's hash. A null payload adds nothing.
        int hashcode = 17;
        hashcode = (hashcode * 23) + PixelFormatNames.getHashCode(code);
        hashcode = (hashcode * 23) + TiffNumberFormat.getHashCode(value);
        synchronized (syncRoot) {
            if (data != null) {
                byte[] resourceData = data;
                for (int resourceDataIndex = 0, resourceDataLength = resourceData.length; resourceDataIndex < resourceDataLength; resourceDataIndex++) {
                    byte dataByte = resourceData[resourceDataIndex];
                    hashcode = (hashcode * 23) + ByteUtils.toInt32(dataByte);
                }
            }
        }

        return hashcode;
    }

    public final ExtensionField copy() {
        return new ExtensionField(this);
    }

    public final byte[] encode() {
        int dataLength;
        synchronized (syncRoot) {
            dataLength = (data == null) ? 0 : data.length;
        }

        // Only the payload's length is encoded here, not the payload itself, and a null payload is
        // written as length 0.
        return new ByteArrayBuilder().append(Integer.valueOf(code), 8).append(Long.valueOf(value), 10).append(Integer.valueOf(dataLength), 9).toArray();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
