package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.core.imaging.metafile.internal.ms.System.Text.TextEncoding;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

/** 
 Stores a property of an image metadata.
 
*/
public final class PropertyItem implements Releasable
{
    private int value;
    private int count;
    private FormatId id;
    private int type;
    private Handle data;

    /**
     * Leaves every field at its default and can only be reached from inside the class.
     */
    private PropertyItem()
    {

    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, byte value,
     and ValueType.ValueTypeByte.
    */
    public PropertyItem(FormatId id, byte value)
    {
        this.id = id;
        this.count = 1;

        type = ValueType.byteValue;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(1);

        // value keeps the unsigned reading from 0 to 255, while the buffer receives the raw byte.
        // For example, (byte) -1 gives 255.
        this.value = value & 255;
        com.belvovio.signature.internal.interop.Marshal.writeByte(this.getData(), value);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, byte array,
     and ValueType.ValueTypeByte.
    */
    public PropertyItem(FormatId id, byte[] raw)
    {
        this.id = id;
        // count is the number of elements. An empty array gives count 0 and a zero-byte
        // allocation, and a null array throws before data is set.
        this.count = raw.length;

        type = ValueType.byteValue;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(raw.length * 1);

        com.belvovio.signature.internal.interop.Marshal.writeBytes(raw, 0, this.getData(), this.count);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, short value,
     and ValueType.ValueTypeShort.
    */
    public PropertyItem(FormatId id, short value)
    {
        this.id = id;
        this.count = 1;

        type = ValueType.shortValue;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(2);

        // A short is sign-extended into value, so (short) -1 reads back as -1, not 65535.
        this.value = value;
        com.belvovio.signature.internal.interop.Marshal.writeInt16(this.getData(), value);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, short array,
     and ValueType.ValueTypeShort.
    */
    public PropertyItem(FormatId id, short[] values)
    {
        this.id = id;
        this.count = values.length;

        type = ValueType.shortValue;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(values.length * 2);

        com.belvovio.signature.internal.interop.Marshal.writeShorts(values, 0, this.getData(), this.count);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, long value
     (stored as a four-byte integer), and ValueType.ValueTypeLong.
    */
    public PropertyItem(FormatId id, long value)
    {
        this.id = id;
        this.count = 1;

        type = ValueType.longValue;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(4);

        // Only the low 32 bits are kept, in both value and the buffer; 4294967297L becomes 1.
        this.value = (int) value;
        com.belvovio.signature.internal.interop.Marshal.writeInt32(this.getData(), (int) value);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, long array
     (each element stored as a four-byte integer), and ValueType.ValueTypeLong.
    */
    public PropertyItem(FormatId id, long[] values)
    {
        this.id = id;
        this.count = values.length;

        type = ValueType.longValue;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(values.length * 4);

        int[] intValues = new int[values.length];
        for (int index = 0; index < values.length; index++)
        {
            // Each element is truncated the same way as in the single long constructor.
            intValues[index] = (int) values[index];
        }
        com.belvovio.signature.internal.interop.Marshal.writeInts(intValues, 0, this.getData(), this.count);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, string,
     and ValueType.ValueTypeAscii.
    */
    public PropertyItem(FormatId id, String value)
    {
        this.id = id;
        TextEncoding encoder = new TextEncoding();
        // The buffer is sized by the encoder's byte count, so count is the number of encoded bytes
        // and can differ from value.length(). No extra terminator is appended here.
        byte[] bytes = new byte[encoder.getByteCount(value)];
        encoder.getBytes(value, 0, value.length(), bytes, 0);

        this.count = bytes.length;

        this.type = ValueType.ascii;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(this.count);

        com.belvovio.signature.internal.interop.Marshal.writeBytes(bytes, 0, this.getData(), this.count);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId and byte value;
     the type is ValueType.ValueTypeUndefined when isUndefined is set, otherwise ValueType.ValueTypeByte.
    */
    public PropertyItem(FormatId id, byte value, boolean isUndefined)
    {
        this.id = id;
        this.count = 1;

        if (isUndefined)
        {
            type = ValueType.undefined;
        }
        else
        {
            type = ValueType.byteValue;
        }

        // This constructor does not set the value field, so getValue returns 0.
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(1);
        com.belvovio.signature.internal.interop.Marshal.writeByte(this.getData(), value);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId and byte array;
     the type is ValueType.ValueTypeUndefined when isUndefined is set, otherwise ValueType.ValueTypeByte.
    */
    public PropertyItem(FormatId id, byte[] value, boolean isUndefined)
    {
        this.id = id;
        this.count = value.length;
        if (isUndefined)
        {
            type = ValueType.undefined;
        }
        else
        {
            type = ValueType.byteValue;
        }

        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(this.count);
        com.belvovio.signature.internal.interop.Marshal.writeBytes(value, 0, this.getData(), this.count);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, a numerator
     and a denominator, and ValueType.ValueTypeRational.
    */
    public PropertyItem(FormatId id, int numerator, int denominator)
    {
        this.id = id;
        this.count = 1;

        type = ValueType.rational;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(8);

        // The buffer holds 8 bytes: the numerator at offset 0 and the denominator at offset 4.
        int[] values = new int[] { numerator, denominator };
        com.belvovio.signature.internal.interop.Marshal.writeInts(values, 0, this.getData(), values.length);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, numerator and
     denominator arrays, and ValueType.ValueTypeRational.
    */
    public PropertyItem(FormatId id, int[] numerators, int[] denominators)
    {
        // The arrays must pair up one to one. A length mismatch throws ArgumentException2 before
        // id, count or data is assigned.
        if (numerators.length != denominators.length)
        {
            throw new ArgumentException2("Invalid parameter used."); //$NON-NLS-1$
        }
        this.id = id;
        this.count = numerators.length;

        type = ValueType.rational;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(this.count * 4 * 2);

        for (int index = 0; index < this.count; index++)
        {
            // Entry i takes 8 bytes, with the numerator at 8*i and the denominator at 8*i+4. For
            // example, index 2 writes offsets 16 and 20.
            com.belvovio.signature.internal.interop.Marshal.writeInt32(this.getData(), 4 * (2 * index), numerators[index]);
            com.belvovio.signature.internal.interop.Marshal
                .writeInt32(this.getData(), 4 * (2 * index + 1), denominators[index]);
        }
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, two long values
     (stored as four-byte integers), and ValueType.ValueTypeLongRange.
    */
    public PropertyItem(FormatId id, long from, long to)
    {
        this.id = id;
        this.count = 1;

        type = ValueType.longRange;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(8);

        // Each bound is cut to its low 32 bits before writing, as in the long constructors.
        int[] values = new int[] { (int) from, (int) to };
        com.belvovio.signature.internal.interop.Marshal.writeInts(values, 0, this.getData(), values.length);
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, two long arrays
     (elements stored as four-byte integers), and ValueType.ValueTypeLongRange.
    */
    public PropertyItem(FormatId id, long[] from, long[] to)
    {
        // Same pairing rule as the rational array constructor.
        if (from.length != to.length)
        {
            throw new ArgumentException2("Invalid parameter used."); //$NON-NLS-1$
        }

        this.id = id;
        this.count = from.length;

        type = ValueType.longRange;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(this.count * 4 * 2);
        Handle intptr = this.getData();

        for (int index = 0; index < this.count; index++)
        {
            // Same 8-byte-per-entry layout as rationals: from at 8*i and to at 8*i+4.
            com.belvovio.signature.internal.interop.Marshal.writeInt32(intptr, 4 * (2 * index), (int) from[index]);
            com.belvovio.signature.internal.interop.Marshal.writeInt32(intptr, 4 * (2 * index + 1), (int) to[index]);
        }
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified id, number of values,
     value type, and data handle.
    */
    public PropertyItem(FormatId id, int value, int type, int handle)
    {
        // No buffer is allocated here. data wraps the given int address, and value is taken as the
        // number of entries, not as a stored value.
        this.id = id;
        this.data = Handle.fromLong(handle);
        this.count = value;
        this.type = type;
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId, four int values,
     and ValueType.ValueTypeRationalRange.
    */
    public PropertyItem(FormatId id, int topLeft, int topRight, int bottomLeft, int bottomRight)
    {
        this.id = id;
        this.count = 1;
        this.type = ValueType.rationalRange;
        // The 16 bytes hold the four ints in argument order, at offsets 0, 4, 8 and 12.
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(16);

        com.belvovio.signature.internal.interop.Marshal
            .writeInts(new int[] { topLeft, topRight, bottomLeft, bottomRight }, 0, this.getData(), 4);
    }

    /** 
     Initializes a new instance of the PropertyItem class with multiple rational range components
     and ValueType.ValueTypeRationalRange.
    */
    public PropertyItem(FormatId id, int[] topLeft, int[] topRight, int[] bottomLeft, int[] bottomRight)
    {
        // Together the three comparisons require all four arrays to share one length.
        if ((topLeft.length != topRight.length) || (bottomLeft.length != bottomRight.length)
            || (topLeft.length != bottomLeft.length))
        {
            throw new ArgumentException2("Invalid parameter used."); //$NON-NLS-1$
        }

        this.id = id;
        this.count = topLeft.length;
        this.type = ValueType.rationalRange;
        this.data = com.belvovio.signature.internal.interop.Marshal.allocate(this.count * 4 * 4);

        Handle intptr = this.getData();

        for (int index = 0; index < this.count; index++)
        {
            // Entry i takes 16 bytes starting at 16*i; index 1 writes offsets 16, 20, 24 and 28.
            com.belvovio.signature.internal.interop.Marshal.writeInt32(intptr, 4 * (4 * index), topLeft[index]);
            com.belvovio.signature.internal.interop.Marshal.writeInt32(intptr, 4 * (4 * index + 1), topRight[index]);
            com.belvovio.signature.internal.interop.Marshal.writeInt32(intptr, 4 * (4 * index + 2), bottomLeft[index]);
            com.belvovio.signature.internal.interop.Marshal.writeInt32(intptr, 4 * (4 * index + 3), bottomRight[index]);
        }
    }

    /** 
     Initializes a new instance of the PropertyItem class with the specified FormatId and value,
     without allocating data.
    */
    @Deprecated
    public PropertyItem(FormatId id, int value)
    {
        // No buffer is allocated, so getData returns null for this item and the int is kept only
        // in value.
        this.id = id;
        this.count = 1;
        type = ValueType.byteValue;
        this.value = value;
    }

    /**  
     Gets the ID of the property.
     
    */
    public FormatId getId()
    {
        return id;
    }

    public void setId(FormatId value)
    {
        id = value;
    }

    /** 
     Gets the single value this PropertyItem was created with.
     
    */
    @Deprecated
    public int getValue()
    {
        // Only the single byte, short, long and deprecated int constructors set this field. Every
        // other constructor leaves it at 0.
        return value;
    }

    /** 
     Gets the number of values stored in this PropertyItem.
     
    */
    public int getCount()
    {
        return count;
    }

    /** 
     Gets the type of the value stored in this PropertyItem object. For a list of possible values,
     see the ValueType class.
     
    */
    public int getType()
    {
        return type;
    }

    /** 
     Property kind flag; same as getType().
     
    */
    public int getTypeFlag()
    {
        // Returns the same field as getType.
        return type;
    }

    Handle getData()
    {
        return data;
    }

    private void release(boolean disposing)
    {
        // Nothing to release.
    }

    public void release()
    {
        release(true);
    }
}
