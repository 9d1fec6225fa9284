package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.LongUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwCodeException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderOutputException;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.tiffenums.PathRecorder;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.tiffenums.Searcher;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.streams.SeekableStream;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.Padding2;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnknownTypeValue;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.thirdparty.imaging.core.system.EnumBase;
import com.belvovio.signature.internal.tiff.factory.ValueRegistry;

/**
 * Base class of the TIFF data types, each implemented by a subclass.
 */
public abstract class TiffDataType2 implements Comparable {

    /**
     * Backing for the tag. Not necessarily a defined tag.
     */
    private int tag;

    /**
     * Initializes a new instance of the {@link TiffDataType2} class.
     */
    protected TiffDataType2(int tag) {
        // Stores the raw tag, defined or not. read assigns it again after the entry is created.
        this.tag = tag;
    }

    /**
     * Gets the value count.
     */
    public abstract long getCount();

    /**
     * Gets the tag number. This may be a non defined tag number.
     */
    public int getRawTag() {
        return this.tag;
    }

    /**
     * Gets the data tag.
     */
    public int getTag() {
        return TypeUtils.toInt(Integer.valueOf(this.tag), 8);
    }

    /**
     * One of the TIFF data types.
     */
    public abstract int getType();

    /**
     * Returns the byte size of the value plus padding.
     */
    public long getByteSize() {
        return Padding2.padToFour(this.getLength());
    }

    /**
     * Returns the length of the value in bytes.
     */
    public abstract long getLength();

    /**
     * Returns the underlying value.
     */
    public abstract Object getValue();

    /**
     * Sets the underlying value.
     */
    public abstract void setValue(Object value);

    /**
     * Gets a value indicating whether this entry has any values.
     */
    public boolean hasValues() {
        // In read the count comes from an unsigned 32-bit field, so it is never negative there;
        // zero means the entry is empty.
        return TypeUtils.toLong(Long.valueOf(this.getCount()), 10) > 0L;
    }

    /**
     * Reads an entry from the specified data stream. If the type is
     * {@link UnknownTypeValue} the values are not read from the stream.
     *
     * @param dataStream The data stream.
     * @return An {@link TiffDataType2} instance.
     */
    public static TiffDataType2 read(SeekableStream dataStream) {
        // The entry layout is a 2-byte tag, a 2-byte type and a 4-byte count, read in that order
        // because they lie back to back in the stream.
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        final SeekableStream seekableStream = dataStream;

        // Read the data tag.
        final int dataTag = seekableStream.readUnsignedShort();

        // Read the data type.
        final int typeId = seekableStream.readUnsignedShort();

        // Read the number of items in the data.
        final long count = seekableStream.readUnsignedInt();

        // create the typed entry based on the type at hand.
        TiffDataType2 entry = ValueRegistry.createEntry(typeId, dataTag);

        // if that type is not supported, create an unknown type
        if (entry == null) {
            // Read the offset of the data.
            final long offset = seekableStream.readUnsignedInt();

            entry = new UnknownTypeValue(dataStream, typeId, dataTag, count, offset);
        }

        // Every entry, from the registry or unknown, ends up with the tag read from the stream.
        entry.tag = dataTag;

        // Now read the values. The unknown type does not read the values in this step.
        if (!TypeUtils.isInstanceOf(entry, UnknownTypeValue.class)) {
            // readValue starts at the current stream position, right after the count field.
            entry.readValue(dataStream, count);
        }

        return entry;
    }

    /**
     * Reads the entry data from the stream.
     *
     * @param dataStream The data stream to read from.
     */
    public abstract long readData(SeekableStream dataStream);

    /**
     * Reads the values from the stream and assigns them to this instance.
     *
     * @param dataStream The data stream to read from.
     */
    protected abstract void readValue(SeekableStream dataStream, long count);

    /**
     * Writes the values to the stream.
     *
     * @param dataStream The data stream to write to.
     */
    protected abstract void writeValue(SeekableStream dataStream, long offset);

    /**
     * Compares the current object with another object of the same type.
     *
     * @param obj An object to compare with this object.
     */
    @Override
    public int compareTo(Object obj) {

        // Only other entries can be compared. Ordering is by tag, ascending, and type and values
        // are ignored, so two entries with the same tag compare as 0.
        if (!TypeUtils.isInstanceOf(obj, TiffDataType2.class)) {
            throw new EncoderOutputException("Expected TiffDataType type.");
        }

        final TiffDataType2 objItem = (TiffDataType2) obj;

        // Compare the tag values.
        return TypeUtils.toInt(Integer.valueOf(this.tag), 8)
               - TypeUtils.toInt(Integer.valueOf(objItem.tag), 8);
    }

    /**
     * Creates another instance, and copies over the values.
     *
     * @return A new instance with the same values.
     */
    public TiffDataType2 copy() {
        // createInstance must return a fresh instance of the same subtype. The base copyTo copies
        // only the tag, so values carry over only if a subclass override copies them.
        final TiffDataType2 copyItem = this.createInstance();

        // Copy over the base values
        this.copyTo(copyItem);
        return copyItem;
    }

    /**
     * Writes the data tag, the data type, the data count, and the value data.
     *
     * @param dataStream The data stream to write to.
     * @param offset     The current offset in the stream.
     */
    public void write(SeekableStream dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        // Writes the fields in the order read expects: a 2-byte tag, a 2-byte type and a 4-byte
        // count. It then hands over to writeValue with the offset.
        try {
            // Write the tag.
            dataStream.writeUnsignedShort(this.tag);

            // Write the type
            dataStream.writeUnsignedShort(this.getType());

            // Write the count.
            dataStream.writeUnsignedInt(this.getCount());

            // Write the value.
            this.writeValue(dataStream, offset);
        } catch (RuntimeException re) {
            // Any runtime failure while writing is rethrown as LzwCodeException. Its message names
            // the type and repeats only the original message text.
            throw new LzwCodeException(StringUtils.concat(
                    new String[]{
                            "Unable to Write values for ", EnumBase.getName(
                            Searcher.class, this.getType()), " Message : ", re.getMessage()}));
        }
    }

    /**
     * Returns a string that represents this entry.
     */
    @Override
    public String toString() {
        String value = null;

        Object itemValue = this.getValue();

        // Arrays print as {1, 2, 3}: every element but the last is followed by a comma and a
        // space, and the last by the closing brace.
        if (TypeUtils.isInstanceOf(itemValue, SystemArray.class)) {
            // print the values
            CharBuffer sb = new CharBuffer();
            sb.appendChar('{');

            SystemArray arr = TypeUtils.castTo(itemValue, SystemArray.class);
            for (int i = 0; i < arr.getLength(); i++) {
                if (i < (arr.getLength() - 1)) {
                    sb.appendFormat("{0}, ", new Object[]{arr.getValue(i)});
                } else {
                    sb.appendObject(arr.getValue(i));
                    sb.appendChar('}');
                }
            }

            value = sb.toString();
        } else {
            if (this.getValue() != null) {
                value = this.getValue().toString();
            }
        }

        return StringUtils.concat(new String[]{
                "Tag: ", EnumBase.getName(PathRecorder.class, this.getTag())
                , " Type: ", EnumBase.getName(Searcher.class, this.getType())
                , " Count: ", LongUtil.toStringDefault(this.getCount())
                , " Value: ", value});
    }

    /**
     * Creates the instance. Used by the copy operation.
     *
     * @return the instance created.
     */
    protected abstract TiffDataType2 createInstance();

    /**
     * Copies the values of this instance to the given object.
     *
     * @param item The target object.
     */
    protected void copyTo(TiffDataType2 item) {
        // Copies only the tag, and subclasses copy their own values.
        item.tag = this.tag;
    }
}
