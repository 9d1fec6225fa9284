package com.belvovio.signature.internal.tiff;

import com.belvovio.signature.internal.core.imaging.engine.errors.TiffReadException;
import com.belvovio.signature.internal.core.imaging.engine.errors.TiffWriteException;
import com.belvovio.signature.internal.core.imaging.engine.errors.TypeInstantiationException;
import com.belvovio.signature.internal.core.imaging.engine.errors.arguments.ArgumentException2;
import com.belvovio.signature.internal.tiff.constants.DataType;
import com.belvovio.signature.internal.tiff.constants.TiffTagId;
import com.belvovio.signature.internal.tiff.factory2.TagFactoryRegistry;
import com.belvovio.signature.internal.core.imaging.engine.formats.tiff.stream.TiffStreamReader;
import com.belvovio.signature.internal.core.imaging.engine.formats.tiff.stream.TiffStreamWriter;
import com.belvovio.signature.internal.tiff.values.UnknownTag;
import com.belvovio.signature.internal.core.imaging.engine.system.alignment.DataAlignment;
import com.belvovio.signature.internal.core.imaging.engine.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.imaging.engine.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.formatdetect.FormatDetectors;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.LongUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.core.engine.codec.tags.PaletteHolder;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Represents the base class for Tiff tag which is identified by a tag id and a storage data type,  each tag may contain a
 * single value or a sequence of data.
 */
public abstract class TiffTag implements Comparable {
    /**
     * Stored whole. getTagId and compareId use only the low 16 bits, while getId, hashCode, equals
     * and writeTag use the full value.
     */
    private int tagWord;

    protected TiffTag(int id) {
        this.tagWord = id;
    }

    /**
     * Gets the number of values the tag holds.
     */
    public abstract long getCount();

    /**
     * Returns the full stored word. It differs from getTagId only when the constructor was given a
     * value above 0xFFFF.
     */
    public int getId() {
        return tagWord;
    }

    /**
     * Gets the tag unique identifier.
     */
    public int getTagId() {
        // A TIFF tag ID is 16 bits wide. Example: a word of 0x10100 gives 0x0100, which is 256
        // (ImageWidth).
        return tagWord & 0xFFFF;
    }

    /**
     * Gets tag data type.
     */
    public abstract int getTagType();

    /**
     * Gets the aligned data size in bytes.
     */
    public long getAlignedDataSize() {
        return DataAlignment.align(getDataSize());
    }

    /**
     * Gets the actual data size in bytes.
     */
    public abstract long getDataSize();

    /**
     * Gets the value.
     *
     */
    public abstract Object getValue();

    /**
     * Sets the value.
     *
     */
    public abstract void setValue(Object value);

    /**
     * Gets a value indicating whether tag content is valid.
     *
     */
    public boolean isValid() {
        // The count is treated as unsigned 32-bit, so only a count of zero is invalid. Example:
        // 0x100000000 masks to 0 and is invalid.
        return (getCount() & 0xFFFFFFFFL) > 0;
    }

    /**
     * Reads a tag.
     *
     * @param dataStream The TIFF data stream.
     * @param offset     The tag offset.
     * @return TiffTag.
     */
    public static TiffTag readTag(TiffStreamReader dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        // Declared outside the try so the last catch can name the data type; it stays 0 if the
        // failure came before the type was read.
        int tagType = 0;
        try {
            long tagOffset = offset;

            TiffTag tag;
            // An IFD entry starts with two 16-bit fields, tag ID then data type, 4 bytes in all.
            // The 32-bit count follows, then a 4-byte value or offset field.
            int[] tagIdType = dataStream.readUShortArray(tagOffset, 2);
            tagOffset += 4;

            // Tag ID
            int tagId = tagIdType[0];

            // Data type
            tagType = tagIdType[1];

            long count = dataStream.readULong(tagOffset);
            // tagOffset now points at the 4-byte value or offset field, 8 bytes into the entry.
            tagOffset += 4;

            // Create instance of tag with data type
            tag = TagFactoryRegistry.create(tagType, tagId);

            // A null result means no factory exists for this data type. The raw 4-byte field is
            // kept in an UnknownTag instead of failing the read.
            if (tag == null) {
                // No factory for this data type: keep the raw value
                long value = dataStream.readULong(tagOffset);
                tag = new UnknownTag(dataStream, tagType, tagId, count, value);
            } else {
                // Read tag values
                tag.readValues(dataStream, tagOffset, count & 0xFFFFFFFFL);

                // Read nested value
                if (TypeUtils.isInstance(tag, PaletteHolder.class) && (count & 0xFFFFFFFFL) > 4) {
                    // For palette holders too long for the 4-byte field, the value field is read
                    // as an offset to nested palette data; see readNestedValue.
                    readNestedValue((PaletteHolder) tag, dataStream, tagOffset);
                }
            }

            return tag;
        } catch (final ArgumentOutOfRangeException2 ex) {
            // An out-of-range read means the entry points past the stream data; it surfaces as a
            // TiffReadException that keeps the cause.
            throw new TiffReadException(ex.getMessage(), ex);
        } catch (final RuntimeException e) {
            // Other runtime exceptions pass through unwrapped, so only checked throwables reach
            // the last catch.
            throw e;
        } catch (final Throwable t) {
            throw new TypeInstantiationException(StringUtils.concat(new String[]{"InstantiationException for tag type : ",
                    CharUtil2.toStringDefault(tagType), ". ", t.getMessage()}), t);
        }
    }

    /**
     * Compares identifiers of the current instance with identifiers of the another TiffTag .
     *
     * @param other The other TiffTag .
     * @return Zero if the objects are equal; negative value if the other object is less than the current object; positive
     * value if the other object is greater than the current object.
     */
    public int compareId(TiffTag other) {
        // A null argument is rejected rather than ordered. compareTo also lands here, so sorting a
        // list that contains null tags throws.
        if (other == null) {
            throw new ArgumentException2("Expected TiffDataType type.");
        }
        // Compares only the 16-bit IDs. The difference of two values in 0..65535 cannot overflow
        // an int. Example: 256 against 273 gives -17.
        return (this.tagWord & 0xFFFF) - (other.tagWord & 0xFFFF);
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current Object .
     */
    @Override
    public int hashCode() {
        // Uses the full tag word, the same field equals compares, so equal tags hash alike.
        return tagWord;
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj Another object to compare to.
     * @return True if obj and this instance are the same type and represent the same value; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TiffTag)) {
            return false;
        }

        TiffTag other = (obj instanceof TiffTag) ? (TiffTag) obj : null;
        return this.tagWord == other.tagWord;
    }

    /**
     * Creates a copy of the object.
     *
     * @return New instance of the object.
     */
    public TiffTag copy() {
        // Subclasses supply the empty instance and extend copyTo with their values. The base class
        // copies only the tag word.
        TiffTag copy = createEmpty();
        copyTo(copy);
        return copy;
    }

    /**
     * Saves tag to the stream.
     *
     * @param dataStream The data stream.
     * @param offset     The offset in the data stream.
     */
    public void writeTag(TiffStreamWriter dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        try {
            // Writes the header in the order readTag reads it: ID, data type, count, then the
            // values. The header goes to the writer's current position; offset is passed only to
            // writeValues.
            dataStream.writeUShort(tagWord);
            dataStream.writeUShort(getTagType());
            dataStream.writeULong(getCount());
            writeValues(dataStream, offset);

        } catch (final RuntimeException e) {
            // Only the message of the runtime failure is kept; it is not attached as the cause.
            throw new TiffWriteException(StringUtils.concat(new String[]{"Unable to Write values for ",
                    EnumBase.getName(DataType.class, getTagType()), " Message : ", e.getMessage()}));
        }
    }

    /**
     * Computes the length of the data to Write
     *
     */
    public abstract long computeLength(TiffStreamWriter stream);

    /**
     * Converts the tag value to string.
     *
     * @return The tag value converted to string
     */
    @Override
    public String toString() {
        String data = null;
        //Prepare the value
        Object value = getValue();
        // Array values print as "{a, b, c}". Every element but the last is followed by ", ", and
        // the last one closes the brace.
        if (value instanceof SystemArray) {

            // Serialize the array representation of the value.
            final CharBuffer buffer = new CharBuffer();
            buffer.appendChar('{');
            SystemArray origin = (SystemArray) value;

            int count = origin.getLength();
            for (int index = 0; index < count; index++) {
                if (index < count - 1) {
                    buffer.appendFormat("{0}, ", new Object[]{origin.getValueAt(index)});
                } else {
                    buffer.appendObject(origin.getValueAt(index));
                    buffer.appendChar('}');
                }
            }

            data = buffer.toString();
        } else {
            // Non-array values use their own toString; a null value leaves data null.
            if (getValue() != null) {
                data = getValue().toString();
            }
        }

        // The name lookup uses getTagId, so it sees only the low 16 bits of the tag word.
        return StringUtils.concat(new String[]{"Tag: ", EnumBase.getName(TiffTagId.class, getTagId()), " Type: ",
                DataType.toString(DataType.class, (getTagType())), " Count: ",
                LongUtil.toStringDefault(getCount()), " Value: ", data});
    }

    /**
     * readTag passes count already masked to an unsigned 32-bit value.
     */
    protected abstract void readValues(TiffStreamReader dataStream, long offset, long count);

    protected abstract void writeValues(TiffStreamWriter dataStream, long offset);

    protected void copyTo(TiffTag destination) {
        // Subclasses override this to copy their values as well, and call it to keep the tag word.
        destination.tagWord = tagWord;
    }

    protected abstract TiffTag createEmpty();

    private static void readNestedValue(PaletteHolder paletteHolder, TiffStreamReader dataStream, long valueOffset) {
        // The 4-byte field is an unsigned offset; masking keeps offsets of 2^31 and above
        // positive.
        long paletteOffset = dataStream.readULong(valueOffset) & 0xFFFFFFFFL;

        // Load palette
        paletteHolder.setPalette(FormatDetectors.detectFormats(dataStream, paletteOffset));
    }

    @Override
    public int compareTo(Object o){
        // An argument that is not a TiffTag fails the cast with ClassCastException; null goes on
        // to compareId and is rejected there.
        return this.compareId((TiffTag)o);
    }
}
