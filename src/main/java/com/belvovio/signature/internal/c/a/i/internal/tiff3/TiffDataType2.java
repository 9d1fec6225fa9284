/*
 * Base type for one TIFF directory entry: a tag number plus a field type, a value count and data
 * that subclasses supply. readEntry reads the tag, type and count from a BinaryStream and asks
 * TagValueFactory for a typed instance, which then reads its own data. When the factory returns
 * null it falls back to UnknownValue. writeTo emits the same header followed by the subclass's
 * data, compareTo orders entries by tag, and copy clones through createInstance and copyFields.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import static com.belvovio.signature.internal.array.StringFormatter.concat;
import static com.belvovio.signature.internal.c.a.i.system.Enum.getName;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.tiff.datatypes2.TagValueFactory;
import com.belvovio.signature.internal.c.a.i.internal.enums.TiffFieldType;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffTag;
import com.belvovio.signature.internal.c.a.i.internal.tifferrors.ErrorCodeException;
import com.belvovio.signature.internal.imaging.cache.GeometryUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.TiffNumberFormat;
import com.belvovio.signature.internal.tiff.tagvalues.UnknownValue;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.errors2.TiffWriteException;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class TiffDataType2 implements Comparable
{

    /**
     * The tag number, assigned by the constructor and again by readEntry and copyFields.
     */
    private int tag;

    public abstract long getCount();

    public int getTag()
    {
        return this.tag;
    }

    public int getTagCode()
    {
        return TypeHelper.toInt(Integer.valueOf(this.tag), 8);
    }

    public abstract int getType();


    public long getValue()
    {
        // Derived from getRawValue by passing it through GeometryUtils.alignToFour, so subclasses
        // supply only the raw value.
        return GeometryUtils.alignToFour(getRawValue());
    }

    public abstract long getRawValue();

    public abstract Object getData();

    public abstract void setValue(Object value);


    public boolean hasValues()
    {
        // True only when the count, after TypeHelper conversion, is above zero.
        return TypeHelper.toLong(Long.valueOf(getCount()), 10) > 0L;
    }

    boolean isOversized()
    {
        // Compares the tag as read through TypeHelper.toUnsigned, so a tag of exactly 32768 does
        // not count and only larger values do.
        return TypeHelper.toUnsigned(Integer.valueOf(this.tag), 8) > 32768;
    }



    protected TiffDataType2(int tag)
    {
        this.tag = tag;
    }



    public static TiffDataType2 readEntry(BinaryStream dataStream)
    {
        if (dataStream == null)
        {
            throw new ArgumentNullException("dataStream");
        }

        BinaryStream reader = dataStream;
        // These reads must stay in this order because they follow the entry layout on the stream:
        // tag, type, count, then either the data offset or the subclass's own data.
        int tag = reader.readShortAsInt();
        int type = reader.readShortAsInt();
        long count = reader.readLong();

        TiffDataType2 returnVal = TagValueFactory.createValue(type, tag);
        if (returnVal == null)
        {
            // The factory has no class for this type, so the data offset is read here and handed
            // to UnknownValue together with the stream and the header values.
            long dataOffset = reader.readLong();
            returnVal = new UnknownValue(dataStream, type, tag, count, dataOffset);
        }

        // Set on both paths, so the entry carries the tag read from the stream whatever the
        // factory or UnknownValue stored.
        returnVal.tag = tag;

        // UnknownValue already consumed the offset field above, so readData runs only for values
        // made by the factory.
        if (!TypeHelper.isInstance(returnVal, UnknownValue.class))
        {
            returnVal.readData(dataStream, count);
        }

        return returnVal;
    }

    @Override
    public int compareTo(Object obj)
    {
        if (!TypeHelper.isInstance(obj, TiffDataType2.class))
        {
            throw new ErrorCodeException("Expected TiffDataType type.");
        }

        TiffDataType2 other = (TiffDataType2) obj;
        // Orders entries by ascending tag, as converted by TypeHelper, so a negative result means
        // this entry's tag comes first.
        return TypeHelper.toInt(Integer.valueOf(this.tag), 8) - TypeHelper.toInt(Integer.valueOf(other.tag), 8);
    }



    /**
     * Gets an instance of the same subtype from createInstance, then copyFields fills it. This
     * base copies only the tag, so subclass data depends on their copyFields overrides.
     */
    public TiffDataType2 copy()
    {
        TiffDataType2 result = createInstance();
        copyFields(result);
        return result;
    }



    public void writeTo(BinaryStream writer, long dataOffset)
    {
        if (writer == null)
        {
            throw new ArgumentNullException("dataStream");
        }
        try
        {
            // The header is written in the same order readEntry reads it: tag, type, count, then
            // the subclass data at dataOffset.
            writer.writeShortAsInt(this.tag);
            writer.writeShortAsInt(this.getType());
            writer.writeLong(this.getCount());

            writeData(writer, dataOffset);
        }
        catch (RuntimeException ex)
        {
            // Any RuntimeException from the writes is rethrown as a TiffWriteException whose text
            // names the field type and carries only the original message.
            throw new TiffWriteException(
                    concat(new String[]{
                            "Unable to Write values for ",
                            getName(TiffFieldType.class, this.getType()),
                            " Message : ",
                            ex.getMessage()}));
        }
    }

    public abstract long readOffset(BinaryStream dataStream);

    @Override
    public String toString()
    {
        String s = null;
        Object data = this.getData();

        // Array data is shown as a braced, comma-separated list: three elements 1, 2 and 3 give
        // "{1, 2, 3}". The closing brace is added only after the last element, so an empty array
        // yields just "{".
        if (TypeHelper.isInstance(data, BaseArray.class))
        {
            TextBuilder2 tb = new TextBuilder2();
            tb.append('{');
            BaseArray array = TypeHelper.cast(data, BaseArray.class);
            for (int i = 0; i < array.getCount(); i++)
            {
                if (i < array.getCount() - 1)
                {
                    tb.append("{0}, ", new Object[]{array.getElementAt(i)});
                }
                else
                {
                    tb.append(array.getElementAt(i));
                    tb.append('}');
                }
            }

            s = tb.toString();
        }
        else if (this.getData() != null)
        {
            s = this.getData().toString();
        }

        // Combines the tag and type names from their enums, the formatted count and the value
        // text. The value text stays null when getData returns null.
        return concat(new String[]{
                "Tag: ",
                getName(TiffTag.class, this.getTagCode()),
                " Type: ",
                getName(TiffFieldType.class, this.getType()),
                " Count: ",
                TiffNumberFormat.format(this.getCount()),
                " Value: ",
                s});
    }

    protected abstract void readData(BinaryStream reader, long count);

    protected abstract void writeData(BinaryStream writer, long dataOffset);


    /**
     * Copies only the tag, so subclasses that hold more state must extend this for copy to carry
     * that state.
     */
    protected void copyFields(TiffDataType2 clone)
    {
        clone.tag = this.tag;
    }

    protected abstract TiffDataType2 createInstance();
}
