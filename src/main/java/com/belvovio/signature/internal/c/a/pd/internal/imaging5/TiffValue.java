package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.GeometryUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffUndefinedEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiffenums.TiffTags;
import com.belvovio.signature.internal.c.a.pd.internal.tiffenums.TiffDataTypes;
import com.belvovio.signature.internal.c.a.pd.internal.tifffactory.TiffValueFactory;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.imageexceptions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.imageexceptions.WriteException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidArgumentException;

/**
 * Abstract base class for TIFF data types realizations.
 */
public abstract class TiffValue implements Comparable {
    // Tiff Field Tag
    private int tagID;

    /**
     * Initializes a new instance of the <see cref="TiffValue" /> class.
     *
     * @param tagID the tag ID
     */
    protected TiffValue(int tagID) {
        this.tagID = tagID;
    }

    /**
     * Gets the number of values of type {@link #getType} stored in this object.
     *
     * @return The number of values.
     */
    public abstract long getCount();

    /**
     * Gets the field tag ID as a signed value.
     *
     * @return The tag ID as a signed value.
     */
    public int getTag() {
        return this.tagID;
    }

    /**
     * Gets the field tag ID as an unsigned value.
     *
     * @return The tag ID as an unsigned value.
     */
    public int getTagId() {
        // compareTo orders entries by this unsigned form and toString names them by it.
        return TypeConverter.toUnsigned(this.tagID, 8);
    }

    /**
     * Gets the field data type.
     *
     * @return The data type.
     */
    public abstract int getType();

    /**
     * Gets the length of the data held by this entry, aligned to four-byte boundary.
     *
     * @return The length of the data.
     */
    public long getDataLength() {
        return GeometryUtils.alignToFourBytes(this.getLengthInBytes());
    }

    /**
     * Gets the length of the data held by this entry in bytes.
     *
     * @return The length of the data.
     */
    public abstract long getLengthInBytes();

    /**
     * Gets the stored value(s).
     *
     * @return The value.
     */
    public abstract Object getValue();

    /**
     * Sets the stored value(s).
     *
     * @param value The new value.
     */
    public abstract void setValue(Object value);

    /**
     * Gets a value indicating whether this entry holds more than 4 bytes of data.
     *
     * @return <c>true</c> if this entry is out of line; otherwise, <c>false</c>.
     */
    public boolean isOutOfLine() {
        return TypeConverter.bitAt(this.getCount(), 10) > 0;
    }

    /**
     * Gets a value indicating whether this is a large tag.
     *
     * @return {@code true} if this is a large tag; otherwise, {@code false}.
     */
    boolean isLargeTag() {
        // Strictly greater, so a tag of exactly 32768 is not a large tag.
        return TypeConverter.toUnsignedValue(Integer.valueOf(this.tagID), 8) > 32768;
    }

    /**
     * Reads the next <see cref="TiffValue" /> object from the given data stream.
     *
     * @param dataStream The data stream to read the field from.
     * @return The <see cref="TiffValue" /> object read from the stream.
     */
    public static TiffValue readFrom(ByteWriter dataStream) {
        // Checked outside the try, so a null stream is not turned into a ParseException2.
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        ByteWriter op = dataStream;
        // Stays 0 if reading the tag itself fails, so the error message then reports tag 0.
        int tag = 0;
        try {
            // Entry header order is tag, type, count; write emits the same order.
            tag = op.readUInt16();
            int type = op.readUInt16();
            long count = op.readUInt32();
            // A null result means the factory has no class for this type.
            TiffValue value = TiffValueFactory.create(type, tag);
            if (value == null) {
                // Types without a class read a four-byte offset and keep it instead of reading
                // data.
                long offset = op.readUInt32();
                value = new TiffUndefinedEntry(dataStream, type, tag, count, offset);
            }

            // Reassigned so the tag read from the stream wins over whatever the factory set.
            value.tagID = tag;
            // undefined entries keep their offset and are not read here
            if (!TypeConverter.isInstanceOf(value, TiffUndefinedEntry.class)) {
                // The element count read above is what readData receives as its second argument.
                value.readData(dataStream, count);
            }

            return value;
        } catch (RuntimeException re) {
            // Any runtime failure while reading becomes a ParseException2 that names the tag.
            throw new ParseException2(StringHelper.concat(new String[]
                    {"Unable to read values for ", IntParser.format(TypeConverter.toUnsignedInt(Integer.valueOf(tag), 8)),
                            " tag. Message : ", re.getMessage()}));
        }
    }

    /**
     * Compares the current entry with another object of the same type.
     *
     * @param obj An object to compare with this instance.
     * @return Value which indicates relative order of the objects being compared.
     */
    public int compareTo(Object obj) {
        // Only other TiffValue instances can be compared; anything else throws.
        if (!TypeConverter.isInstanceOf(obj, TiffValue.class)) {
            throw new InvalidArgumentException("Expected TiffDataType type.");
        }

        TiffValue tiffDataType = (TiffValue) obj;
        return TypeConverter.toUnsigned(this.tagID, 8)
                - TypeConverter.toUnsigned(tiffDataType.tagID, 8);
    }

    /**
     * Creates a copy.
     *
     * @return Copy of the current instance.
     */
    public TiffValue copy() {
        // The copy carries only what copyTagTo transfers; this base version moves just the tag ID.
        TiffValue value = this.newInstance();
        this.copyTagTo(value);
        return value;
    }

    /**
     * Writes the complete field with data stream.
     *
     * @param dataStream The data stream to write to.
     * @param shift      The current offset.
     */
    public void write(ByteWriter dataStream, long shift) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        try {
            // Header fields go out in the order readFrom expects before the data is written.
            dataStream.writeUInt16(this.tagID);
            dataStream.writeUInt16(this.getType());
            dataStream.writeUInt32(this.getCount());
            this.writeData(dataStream, shift);
        } catch (RuntimeException re) {
            // Runtime failures become a WriteException naming the data type.
            throw new WriteException(StringHelper.concat(new String[]
                    {
                            "Unable to Write values for ", EnumBase.getName(TiffDataTypes.class, this.getType()),
                            " Message : ", re.getMessage()}));
        }
    }

    /**
     * Reads an offset to a data area.
     *
     * @param stream The data stream to read from.
     * @return The offset.
     */
    public abstract long readOffset(ByteWriter stream);

    /**
     * Returns a string representation of this entry.
     *
     * @return string representation of this instance
     */
    public String toString() {
        String valueString = null;
        Object value = this.getValue();
        // Array values are listed element by element as {a, b, c}.
        if (TypeConverter.isInstanceOf(value, ArrayHelper.class)) {
            TextBuilder2 sb = new TextBuilder2();
            sb.append('{');
            ArrayHelper array = TypeConverter.asType(value, ArrayHelper.class);

            for (int i = 0; i < array.getLength(); i++) {
                if (i < array.getLength() - 1) {
                    sb.appendFormat("{0}, ", new Object[]{array.getValue(i)});
                } else {
                    sb.append(array.getValue(i));
                    sb.append('}');
                }
            }

            valueString = sb.toString();
        } else {
            if (this.getValue() != null) {
                valueString = this.getValue().toString();
            }
        }

        return StringHelper.concat(new String[]
                {
                        "Tag: ", EnumBase.getName(TiffTags.class, this.getTagId()),
                        " Type: ", EnumBase.getName(TiffDataTypes.class, this.getType()),
                        " Count: ", UInt32Helper.formatValue(this.getCount()),
                        " Value: ", valueString});
    }

    /**
     * Reads the data.
     *
     * @param stream   The data stream to read from.
     * @param position The current offset into the stream.
     */
    protected abstract void readData(ByteWriter stream, long position);

    /**
     * Writes the field data to data stream.
     *
     * @param stream The data stream to write to.
     * @param shift  The current offset.
     */
    protected abstract void writeData(ByteWriter stream, long shift);

    /**
     * Subclasses extend this to move their own data into the new instance created by copy.
     */
    protected void copyTagTo(TiffValue value) {
        value.tagID = this.tagID;
    }

    /**
     * Must return an empty instance of the same concrete type; copy fills it afterwards.
     */
    protected abstract TiffValue newInstance();
}
