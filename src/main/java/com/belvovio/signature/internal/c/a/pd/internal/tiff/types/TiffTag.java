package com.belvovio.signature.internal.c.a.pd.internal.tiff.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headerdetection.FormatDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.StringTag;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.BitmapTypeNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.LongFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.AlignmentHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.ArrayFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.PositionedException;
import com.belvovio.signature.internal.c.a.pd.internal.imagefactory.ImageFactory;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.TiffDataType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.TiffTagId;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.UnknownTagValue;

/**
 * Tags are ordered, compared and hashed by tag number alone, so two tags with the same number but
 * different types or values are equal.
 */
public abstract class TiffTag implements Comparable<TiffTag> {
    private int tagNumber;

    /**
     * Initializes new instance of tag
     *
     * @param tagNumber Tag number
     */
    protected TiffTag(int tagNumber) {
        // Only the low 16 bits are kept, because TIFF tag numbers are unsigned shorts. For
        // example, -1 is stored as 65535.
        this.tagNumber = tagNumber & 0xffff;
    }

    public TiffTag() {
    }

    /**
     * Gets count of the elements in the value
     *
     * @return Count of the elements in the value
     */
    public abstract long getCount();

    /**
     * Gets TagId
     */
    public int getId() {
        return this.tagNumber;
    }

    public int getTagId() {
        return this.tagNumber;
    }

    /**
     * Gets type of data
     *
     * @return Type of data
     */
    public abstract int getTagType();

    /**
     * Gets aligned data size in bytes.
     *
     * @return Aligned data size
     */
    public long getAlignedDataSize() {
        return AlignmentHelper.align(this.getDataSize());
    }

    /**
     * Gets data size in bytes
     *
     * @return Data size
     */
    public abstract long getDataSize();

    /**
     * Gets the object representing tiff Tag value
     *
     * @return The object representing tiff Tag value
     */
    public abstract Object getValue();

    /**
     * Sets the data of the Tag.
     *
     * @param value Tiff Tag value
     */
    public abstract void setValue(Object value);

    /**
     * Flag indicating whether tag is valid
     */
    public boolean isValid() {
        // Only the low 32 bits of the count are tested, read as unsigned. A tag is valid only when
        // that part is nonzero.
        return (this.getCount() & 0xffffffffL) > 0;
    }

    public boolean isPrivateTag() {
        // The test is strictly greater, so 0x8000 itself is not private.
        return (this.tagNumber & 0xffff) > 0x8000;
    }

    /**
     * Reads one directory entry starting at offset: two unsigned shorts (number, then type), a
     * 4-byte count, then a 4-byte field that holds either the value or an offset to it.
     */
    public static TiffTag readTag(StreamReader2 dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // Declared outside the try so the failure message can name the type. It stays 0 if reading
        // fails before the type is read.
        int tagType = 0;
        try {
            int[] unsignedShortValues = dataStream.readUShorts(offset, 2L);
            // The offset is advanced by hand after each field, so the field order here must match
            // the entry layout.
            offset += 4; //sizeof(ushort) * 2

            final int tagNumber = unsignedShortValues[0];
            tagType = unsignedShortValues[1];
            long count = dataStream.readLong(offset);
            offset += 4;

            // A null result means the factory has no class for this type. The raw value-or-offset
            // field is then kept in an UnknownTagValue.
            TiffTag result = ImageFactory.create(tagType, tagNumber);
            if (result == null) {
                // Reads the offset to a value or the value itself into an UnknownTagValue instance
                long valueOrOffset = dataStream.readLong(offset);
                result = new UnknownTagValue(dataStream, tagType, tagNumber, count, valueOrOffset);
            } else {
                // The count is passed as an unsigned 32-bit value.
                result.readData(dataStream, offset, count & 0xffffffffL);
                if (result instanceof StringTag && (count & 0xffffffffL) > 4) {
                    // For string tags too long for the 4-byte field, the value-or-offset field is
                    // read again as an offset, and the string found there is set on the tag.
                    readStringValue((StringTag) result, dataStream, offset);
                }
            }

            return result;
        } catch (IndexOutOfBoundsException ex) {
            throw new PositionedException(ex.getMessage(), ex);
        } catch (RuntimeException argEx) {
            throw argEx;
        } catch (Throwable ex) {
            throw new BufferSizeException(StringFormatter.format(new String[]{"InstantiationException for tag type : ", BitmapTypeNames.getName(tagType), ". ", ex.getMessage()}), ex);
        }
    }

    @Override
    public int compareTo(TiffTag obj) {
        // A null argument throws CodedException rather than a NullPointerException.
        if (obj == null) {
            throw new CodedException("Expected TiffDataType type.");
        }
        // Both operands lie in 0..65535, so the difference cannot overflow an int.
        return (this.tagNumber & 0xffff) - (obj.tagNumber & 0xffff);
    }

    @Override
    public int hashCode() {
        // Matches equals, which also uses only the tag number.
        return this.tagNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TiffTag)) {
            return false;
        }
        TiffTag other = (TiffTag) ((obj instanceof TiffTag) ? obj : null);
        return this.tagNumber == other.tagNumber;
    }

    /**
     * Creates deep copy of the Tag
     */
    public TiffTag deepClone() {
        TiffTag copy = this.createInstance();
        this.copyInstanceData(copy);
        return copy;
    }

    /**
     * Writes tiff tag to the stream
     *
     * @param dataStream stream to write tag to
     * @param offset     offset in the stream
     */
    public void writeTag(StreamWriter2 dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        try {
            // Fields are written in the same order readTag reads them: number, type, count, then
            // the value or its offset.
            dataStream.writeUShort(this.tagNumber);

            dataStream.writeUShort(this.getTagType());
            dataStream.writeLong(this.getCount());

            this.writeTagValueOrOffset(dataStream, offset);
        } catch (RuntimeException ex) {
            // Any runtime failure is reported with the data type name in the message. The original
            // exception is not attached as the cause.
            throw new Os22xHeader(StringFormatter.format(new String[]{"Unable to Write values for ", EnumBase.getName(TiffDataType.class, this.getTagType()), " Message : ", ex.getMessage()}));
        }
    }

    /**
     * Writes the tag data to the stream.
     *
     * @param dataStream Tiff stream to write data to
     * @return Size of written data
     */
    public abstract long writeAdditionalData(StreamWriter2 dataStream);

    @Override
    public String toString() {
        // A null value prints as an empty string. ArrayUtils values print as "{a, b, c}", and Java
        // arrays are formatted by ArrayFormatter.
        String value = StringFormatter.EMPTY;
        Object valueObj = this.getValue();
        if (valueObj != null) {
            if (valueObj instanceof ArrayUtils) {
                TextBuilder2 builder = new TextBuilder2();
                builder.append('{');
                ArrayUtils array = (ArrayUtils) valueObj;
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    if (i < count - 1) {
                        builder.append("{0}, ", new Object[]{array.get(i)});
                    } else {
                        builder.append(array.get(i));
                        builder.append('}');
                    }
                }
                value = builder.toString();
            } else {
                if (valueObj.getClass().isArray()) {
                    value = ArrayFormatter.format(valueObj);
                } else {
                    if (this.getValue() != null) {
                        value = valueObj.toString();
                    }
                }
            }
        }
        return StringFormatter.format(new String[]{
            "Tag: ", TiffTagId.toString(TiffTagId.class, this.tagNumber),
            " Type: ", TiffDataType.toString(TiffDataType.class, this.getTagType()),
            " Count: ", LongFormatter.format(this.getCount()),
            " Value: ", value});
    }

    /**
     * Reads the tag values from the stream.
     *
     * @param dataStream Tag stream
     * @param offset     Offset of the values inside the stream
     * @param count      Number of values of this tag
     */
    protected abstract void readData(StreamReader2 dataStream, long offset, long count);

    /**
     * Writes the tag value or the offset to it.
     *
     * @param dataStream Tiff stream to write to
     * @param offset     Offset in the stream
     */
    protected abstract void writeTagValueOrOffset(StreamWriter2 dataStream, long offset);

    /**
     * Copies tag instance data to the different instance
     *
     * @param tagCopy Instance to copy the data to
     */
    protected void copyInstanceData(TiffTag tagCopy) {
        // Copies only the tag number. Subclasses copy their own value data.
        tagCopy.tagNumber = this.tagNumber;
    }

    protected abstract TiffTag createInstance();

    /**
     * The offset is masked to an unsigned 32-bit value before the string is read.
     */
    private static void readStringValue(StringTag stringTag, StreamReader2 dataStream, long offset) {
        // Read an offset to a string
        final long valueOffset = dataStream.readLong(offset) & 0xffffffffL;

        // Read the string stored at that offset
        final String value = FormatDetector.detect(dataStream, valueOffset);
        stringTag.setString(value);
    }
}
