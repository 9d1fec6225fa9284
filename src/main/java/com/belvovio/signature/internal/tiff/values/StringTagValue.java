/*
 * Holds a text tag value under type code 2, encoded with the Latin1 encoder from ValueFactory and
 * ended by a zero byte. Count is the encoded length plus 1, so a null text counts as 1. Counts up
 * to 4 are stored in the entry; longer ones go to the data stream through computeLength, and
 * writeValues writes an offset for them. readValues decodes count minus one bytes, leaving out the
 * terminator.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.io.DataReader;
import com.belvovio.signature.internal.tiff.io.DataWriter;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public final class StringTagValue extends TiffTag {
    private String text;

    public StringTagValue(int tagId) {
        super(tagId);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    @Override
    public long getCount() {
        // Starts at 1 for the terminating zero byte: "abc" gives 4 and fits inline, while "abcd"
        // gives 5 and needs the data section.
        long count = 1;

        if (text != null) {
            count += ValueFactory.ofName("Latin1").getByteCount(text);
        }

        return count;
    }

    @Override
    public int getTagType() {
        return 2;
    }

    @Override
    public long getDataSize() {
        long count = getCount();

        return count <= 4 ? 0 : count;
    }

    @Override
    public Object getValue() {
        return text;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !(value instanceof String)) {
            throw new ArgumentException2("Only string is supported.");
        }

        text = (String) value;
    }

    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long num = 0;

        // Uses the same count test as writeValues, so only the values that writeValues replaces
        // with an offset are written here.
        if (getCount() > 4) {
            num = writeInline(dataStream);
        }

        return num;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        byte[] data = null;

        // Short strings read all 4 entry bytes, though only count minus one of them are decoded.
        // Long strings read an offset and load only when offset plus count fits within the
        // reader's length.
        if (count > 4) {
            long num = reader.readULong(position);

            if (num + count <= reader.getLength()) {
                data = reader.readBytes(num, count);
            }
        } else {
            data = reader.readBytes(position, 4);
        }

        if (data != null) {
            // A count of 0 becomes -1 and leaves text unchanged; otherwise the final terminator
            // byte is left out.
            count = (int) count - 1;

            if (count >= 0) {
                text = ValueFactory.ofName("Latin1").getString(data, 0, (int) count);
            }
        }
    }

    @Override
    protected void writeValues(DataWriter writer, long dataOffset) {
        if (getCount() > 4) {
            writer.writeULong(dataOffset & 0xffffffffL);
        } else {
            writeInline(writer);
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new StringTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((StringTagValue) target).text = this.text;
        super.copyTo(target);
    }

    /**
     * Returns the number of bytes written: the text plus at least one zero byte, padded up to 4.
     * "ab" writes 2 bytes and 2 zeros for 4, "hello" writes 5 bytes and 1 zero for 6, and null
     * writes 4 zeros.
     */
    private long writeInline(DataWriter writer) {
        long result;
        if (text != null) {
            byte[] bytes = ValueFactory.ofName("Latin1").getBytes(text);
            writer.write(bytes);

            int count = MathHelper.max(1, 4 - bytes.length);
            writer.write(new byte[count]);

            result = bytes.length + count;
        } else {
            writer.write(new byte[4]);
            result = 4;
        }

        return result;
    }

}
