package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4;

import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.common.NumberUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.palette.ImageLayerBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.enums.ImageNameBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.enums.ByteArrayBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.tags.TransformBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.streams.LittleEndianReader;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.registry.TagTypeRegistry;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.errors.TiffWriteException;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.conversion.TiffTypeException;
import com.belvovio.signature.internal.core.libs.pd.internal.lang.EnumBase;

/**
 * Structure looks like this:
 * <p/>
 * Bytes 0-1: tag ID Bytes 2-3: type Bytes 4-7: number of values Bytes 8-11: offset of data (if it does not fit into 4
 * bytes)
 */
public abstract class TiffDataType2 implements Comparable {
    /**
     * Only tag IDs strictly above this value count as private in isPrivateTag. 0x8000 itself does
     * not.
     */
    static final int TIFF_PRIVATE_TAG_TYPE = 0x8000;

    // Tag ID field (2 bytes) - indicates the type of TIFF data item (ImageWidth, caption, scale
    // value, geography data, etc.)
    private int tag;

    protected TiffDataType2(int tag) {
        this.tag = tag;
    }

    /**
     * Tag ID field (2 bytes) - Raw.
     *
     * @return The tag.
     */
    public int getRawTag() {
        return tag;
    }

    /**
     * Tag ID field (2 bytes) - indicates the type of TIFF data item (ImageWidth, caption, scale value, geography data,
     * etc.)
     *
     * @return The tag.
     */
    public int getTag() {
        // Unlike getRawTag, the stored ID goes through TypeHelper.getUnsignedInt before it is
        // returned. compareTo and toString use this form.
        return TypeHelper.getUnsignedInt(tag, 8);
    }

    /**
     * Type field (2 bytes) - indicates the data format of the values in the data item.
     *
     * @return The type of item
     */
    public abstract int getType();

    /**
     * Count field (last four bytes) - indicates the number of values.
     *
     * @return The number of values.
     */
    public abstract long getCount();

    /**
     * Gets a value indicating whether this instance has count.
     *
     * @return true if this instance has count; otherwise, false.
     */
    public boolean hasCount() {
        // True only when the value count, taken as unsigned, is above zero.
        return TypeHelper.getUnsignedLong(getCount(), 10) > 0L;
    }

    public long getUnsignedSize() {
        return ImageLayerBlock.toUnsigned(getSize());
    }

    public abstract long getSize();

    public abstract Object getValue();

    public abstract void setValue(Object value);

    boolean isPrivateTag() {
        return (TypeHelper.getUnsignedValue(tag, 8) > TIFF_PRIVATE_TAG_TYPE);
    }

    /**
     * Reads one directory entry from the reader's current position. Tag, type and count are read
     * here, and the rest by the chosen type.
     */
    public static TiffDataType2 read(LittleEndianReader stream) {
        if (stream == null) {
            throw new ArgumentNullException("dataStream");
        }

        LittleEndianReader reader = stream;
        int tag = reader.readUInt16();
        int type = reader.readUInt16();
        long count = reader.readUInt32();

        // The lookup is keyed on both type and tag. A null result means that pair has no
        // registered type.
        TiffDataType2 dataType = TagTypeRegistry.find(type, tag);
        if (dataType == null) {
            // Only unregistered entries read the 4-byte value/offset field here. TransformBlock
            // gets that raw field and the stream itself.
            long size = reader.readUInt32();
            dataType = new TransformBlock(stream, type, tag, count, size);
        }
        // The tag is set after the lookup, so the returned instance carries the ID read from the
        // stream.
        dataType.tag = tag;
        // TransformBlock is filled by its constructor, so readData runs only for registered types.
        // It receives the value count.
        if (!TypeHelper.isInstance(dataType, TransformBlock.class))
            dataType.readData(reader, count);
        return dataType;
    }

    @Override
    public int compareTo(Object other) {
        // Entries order by unsigned tag ID, ascending. Type and count take no part, so two entries
        // with the same tag compare equal.
        if (!TypeHelper.isInstance(other, TiffDataType2.class)) {
            throw new TiffTypeException("Expected TiffDataType type.");
        }

        TiffDataType2 temp = (TiffDataType2) other;
        return (TypeHelper.getUnsignedInt(tag, 8)) - (TypeHelper.getUnsignedInt(temp.tag, 8));
    }

    public TiffDataType2 copy() {
        // The clone holds only what cloneEmpty creates and copyTagTo copies. The base class copies
        // just the tag ID.
        TiffDataType2 clone = cloneEmpty();
        copyTagTo(clone);

        return clone;
    }

    /**
     * Writes current IFDEntry to a stream.
     *
     * @param stream Stream
     * @param offset Offset from begin where start writing value, if it is longer than 4 bytes
     */
    public void write(LittleEndianReader stream, long offset) {
        if (stream == null) {
            throw new ArgumentNullException("dataStream");
        }
        try {
            // Tag, type, count must stay in the order read() expects. writeData then writes the
            // value, or its offset for values longer than 4 bytes.
            stream.writeUInt16(tag);
            stream.writeUInt16(getType());
            stream.writeUInt32(getCount());
            writeData(stream, offset);
        } catch (RuntimeException ex) {
            // Any runtime failure while writing is rethrown as TiffWriteException naming the
            // entry's type and the original message.
            throw new TiffWriteException(
                    StringUtils.concat(new String[]{
                            "Unable to Write values for ",
                            EnumBase.getName(ImageNameBlock.class, this.getType()),
                            " Message : ",
                            ex.getMessage()}));
        }
    }

    public abstract long readValue(LittleEndianReader dataStream);

    @Override
    public String toString() {
        String valueString = null;
        Object value = getValue();
        // Array values print as "{a, b, c}". Other non-null values use their own toString.
        if (TypeHelper.isInstance(value, ArrayUtils.class)) {
            TextBuilder2 builder = new TextBuilder2();
            builder.append('{');

            ArrayUtils array = TypeHelper.cast(value, ArrayUtils.class);
            for (int i = 0; i < array.getLength(); i += 1) {
                if (i < array.getLength() - 1) {
                    builder.append("{0}, ", new Object[]{array.get(i)});
                } else {
                    builder.append(array.get(i));
                    builder.append('}');
                }
            }

            valueString = builder.toString();
        } else if (this.getValue() != null) {
            valueString = this.getValue().toString();
        }

        return StringUtils.concat(new String[]{"Tag: ",
                EnumBase.getName(ByteArrayBlock.class, getTag()), " Type: ",
                EnumBase.getName(ImageNameBlock.class, getType()),
                " Count: ", NumberUtils.format(getCount()), " Value: ", valueString});
    }

    protected abstract void readData(LittleEndianReader dataStream, long imageStartPosition);

    protected abstract void writeData(LittleEndianReader dataStream, long imageStartPosition);

    protected void copyTagTo(TiffDataType2 clone) {
        clone.tag = this.tag;
    }

    protected abstract TiffDataType2 cloneEmpty();
}
