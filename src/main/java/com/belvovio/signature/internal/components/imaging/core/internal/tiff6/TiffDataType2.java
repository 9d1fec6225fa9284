package com.belvovio.signature.internal.components.imaging.core.internal.tiff6;

import com.belvovio.signature.internal.components.imaging.core.internal.tiffenums.TiffTagId;
import com.belvovio.signature.internal.components.imaging.core.internal.tiffenums.TiffDataTypes;
import com.belvovio.signature.internal.components.imaging.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.raster2.GeometryHelper;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UndefinedTag;
import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiffcodecs.CodecRegistry;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpUnsupportedException;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.components.imaging.core.internal.datastreams.DataReader;
import com.belvovio.signature.internal.components.imaging.core.internal.datastreams.DataWriter;

/**
 * Base class for all types of Tiff file elements.
 *
 */
public abstract class TiffDataType2 implements Comparable {
    // The entry tag.
    private int tag;

    /**
     * Initializes a new instance of the {@link TiffDataType2} class.
     *
     * @param tag The entry tag.
     */
    protected TiffDataType2(int tag) {
        // Only the low 16 bits form the tag id; getTagId, isCustomTag and compareTo mask the rest
        // away, but write emits the whole int.
        this.tag = tag;
    }

    /**
     * Gets the count of type elements in this entry.
     *
     * @returns The count of type elements.
     */
    public abstract long getCount();

    /**
     * Gets the entry tag.
     *
     * @return The entry tag.
     */
    public final int getTag() {
        return tag;
    }

    /**
     * Gets the entry tag id.
     *
     * @return The entry tag id.
     */
    public final int getTagId() {
        // Upper bits are dropped, so a tag of 0x00010110 reports id 0x0110.
        return (tag & 0xFFFF);
    }

    /**
     * Gets the entry type.
     *
     * @return The entry type.
     */
    public abstract int getType();

    /**
     * Gets the size of the entry data in bytes, properly aligned to four bytes.
     *
     * @return The size of the entry data.
     */
    public final long getByteSize() {
        // The data length is rounded to a four-byte boundary, so a 6-byte value reports 8.
        return GeometryHelper.alignToFourBytes(getDataLength());
    }

    /**
     * Gets the size of the entry data in bytes.
     *
     * @return The size of the entry data.
     */
    public abstract long getDataLength();

    /**
     * Gets the value of the tag.
     *
     * @return The value of the tag.
     */
    public abstract Object getValue();

    /**
     * Sets the value of the tag.
     */
    public abstract void setValue(Object value);

    /**
     * Gets a value indicating whether this instance has values.
     *
     * @return <c>true</c> if this instance has values otherwise, <c>false</c>.
     */
    public final boolean hasValues() {
        // Only the low 32 bits of the count are tested, as an unsigned value, so a count of
        // 0x100000000 reports no values.
        return ((getCount() & 0xFFFFFFFFL) > 0);
    }

    /**
     * Determines whether this instance is a custom tag.
     *
     * @return <c>true</c> if this instance is custom tag otherwise, <c>false</c>.
     */
    final boolean isCustomTag() {
        // Ids strictly above 0x8000 are custom; 0x8000 itself is not.
        return (tag & 0xFFFF) > 0x8000;
    }

    /**
     * Reads the tag element from specified offset.
     *
     * @param dataStream The data stream.
     * @param offset     The offset.
     * @return The read tag.
     */
    public static TiffDataType2 read(DataReader dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        // Read tag, format and count of the entry
        int[] header = dataStream.readInts(offset, 2);
        offset += 4;
        int tagId = header[0];
        int type = header[1];
        // read count of the entry
        long count = dataStream.readUInt32(offset);
        // The offset now points at the value field, eight bytes past the entry start.
        offset += 4;

        try {
            // Try to create a codec for the specified type and tag id
            TiffDataType2 tiffTag = CodecRegistry.createCodec(type, tagId);

            // If no matching codec was registered, use the undefined tag with unknown id / type
            if (tiffTag == null) {
                // Without a codec the raw 32-bit value field goes to the undefined tag, which
                // keeps it itself, so readValue is not called for it.
                long valueField = dataStream.readUInt32(offset);
                tiffTag = new UndefinedTag(dataStream, type, tagId, count, valueField);
            }

            // set the tag property
            tiffTag.tag = tagId;
            // read the tag's value
            if (!TypeHelper.isInstance(tiffTag, UndefinedTag.class)) {
                // The count is passed as unsigned 32 bits.
                tiffTag.readValue(dataStream, offset, (count & 0xFFFFFFFFL));
            }

            // return the tag
            return tiffTag;
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    /**
     * Compares the current Tiff tag with another one.
     *
     * @param obj Another object to compare to.
     * @return A signed number indicating the relative values of this instance and a value.
     */
    public final int compareTo(Object obj) {
        if (TypeHelper.isInstance(obj, TiffDataType2.class)) {
            TiffDataType2 header = (TiffDataType2) obj;
            // Both operands lie in 0..65535, so the subtraction cannot overflow; tags differing
            // only above bit 15 compare equal.
            return (tag & 0xFFFF) - (header.tag & 0xFFFF);
        } else {
            // Any object that is not a TiffDataType2 is rejected rather than ordered.
            throw new CodedException("Expected TiffDataType type.");
        }
    }

    /**
     * Creates a deep copy of the current Tiff tag object.
     *
     * @return The object cloned.
     */
    public TiffDataType2 copy() {
        // Works only if the subclass overrides both newInstance and copyTo, and its copyTo calls
        // this one so the tag is carried over.
        TiffDataType2 result = newInstance();
        copyTo(result);
        return result;
    }

    /**
     * Writes the tag to the specified stream at the given offset.
     *
     * @param dataStream The data stream.
     * @param offset     The offset.
     */
    public final void write(DataWriter dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        try {
            // Write the tag id
            dataStream.writeInt(tag);
            // Write the tag type
            dataStream.writeInt(getType() & 0xFFFF);
            // Write the value's count
            dataStream.writeUInt32(getCount());
            // Write all values
            writeValue(dataStream, offset);
        } catch (RuntimeException ex) {
            // Any runtime failure is rethrown with the type name and the original message.
            throw new XmpUnsupportedException(StringHelper.concat("Unable to Write values for ", EnumHelper.toString(TiffDataTypes.class, getType()), " Message : ", ex.getMessage()));
        }
    }

    /**
     * Calculates the size of the tag element.
     *
     * @param dataStream The data stream.
     * @return The number of bytes written/read
     */
    public abstract long measure(DataWriter dataStream);


    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        String valueText = null;
        Object value = getValue();
        // Arrays print as "{a, b, c}", with the closing brace added after the last element; a null
        // value leaves the text null.
        if (TypeHelper.isInstance(value, DotNetArray.class)) {
            StringBuilderHelper builder = new StringBuilderHelper();
            builder.append('{');
            DotNetArray array = TypeHelper.cast(value, DotNetArray.class);
            for (int i = 0; i < array.getLength(); i++) {
                if (i < array.getLength() - 1) {
                    builder.appendFormat("{0}, ", array.getElement(i));
                } else {
                    builder.append(array.getElement(i));
                    builder.append('}');
                }
            }
            valueText = builder.toString();
        } else if (getValue() != null) {
            valueText = getValue().toString();
        }

        return StringHelper.concat("Tag: ", EnumHelper.toString(TiffTagId.class, getTagId()), " Type: ", EnumHelper.toString(TiffDataTypes.class, getType()),
                " Count: ", UInt32.toString(getCount()), " Value: ", valueText);
    }

    /**
     * Reads the value element from specified offset.
     *
     * @param dataStream The data stream.
     * @param offset     The offset.
     */
    protected abstract void readValue(DataReader dataStream, long offset, long length);

    /**
     * Writes the value element to specified stream at the given offset.
     *
     * @param dataStream The data stream.
     * @param offset     The offset.
     */
    protected abstract void writeValue(DataWriter dataStream, long offset);

    /**
     * Copies the data to another Tiff tag
     * Derived classes need to override this method to enable copy functionality.
     *
     * @param target The target.
     */
    protected void copyTo(TiffDataType2 target) {
        // Copies only the tag; subclasses must copy their own value fields.
        target.tag = tag;
    }

    /**
     * Creates a new instance of <see cref="TiffDataType2"/> class.
     * Derived classes need to override this method to enable copy functionality.
     *
     * @return An instance of <see cref="TiffDataType2"/> class.
     */
    protected abstract TiffDataType2 newInstance();
}
