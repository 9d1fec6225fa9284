/*
 * Holds a text TIFF entry value and converts it between a stream and memory as Latin-1 bytes
 * followed by a zero byte. getCount and getLength decide where the bytes go: text whose total size
 * is 4 bytes or less, terminator included, sits inline in the entry's 4-byte value field, and
 * longer text is stored elsewhere while the field holds its offset. readValue follows the same
 * split when parsing. When writing, writeValue(stream, rootOffset) fills the entry field and
 * writeData emits the out-of-line bytes, and both use the private padding writer.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.lib.core.common.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public final class AsciiValue extends TiffDataType2 {
    /**
     * May be null; getCount then reports 1 and the inline writer emits four zero bytes.
     */
    private String text;

    public AsciiValue(int tag) {
        super(tag);
    }

    public String getText() {
        return text;
    }

    @Override
    public long getCount() {
        long count = 1; // trailing zero
        if (text != null) {
            // Adds the encoded length to the terminator: "abc" gives 1 + 3 = 4, which still fits
            // inline.
            count = TypeUtils.convertToLong(TypeUtils.convertToLong(count, 10) + TypeUtils.convertToLong(TypeUtils.convertToLong(AsciiEncoding.getEncoding("Latin1").getByteCount(text), 9), 10), 10);
        }
        return count;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public long getLength() {
        long length = getCount();
        // Zero marks an inline value: "abc" has count 4 and length 0, while "abcd" has count 5 and
        // length 5.
        length = TypeUtils.convertToLong(length, 10) <= 4 ? 0 : length;
        return length;
    }

    @Override
    public Object getValue() {
        return text;
    }

    @Override
    public void setValue(Object value) {
        // Null clears the text; any other non-String type is rejected.
        if (value != null && !TypeUtils.isInstanceOf(value, String.class)) {
            throw new ArgumentException2("Only string is supported.");
        }

        text = TypeUtils.castTo(value, String.class);
    }

    @Override
    protected void readValue(SeekableStream dataStream, long count) {
        byte[] data;
        if (TypeUtils.convertToLong(count, 10) > 4) {
            // the entry holds the offset of the data, measured from the start
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            data = dataStream.readBytes(count);
        } else {
            data = new byte[4];
            dataStream.read(data);
        }

        if (data != null) {
            // Drops the terminating zero, and for inline data only the first count - 1 of the four
            // bytes read are decoded; a count of 0 gives -1 and leaves text unchanged.
            int len = TypeUtils.convertToInt(count, 10) - 1;
            if (len >= 0) {
                text = AsciiEncoding.getEncoding("Latin1").getString(data, 0, len);
            }
        }
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long bytesWritten = 0;
        // Inline text was already written into the entry by writeValue, so nothing is emitted here
        // and 0 is returned.
        if (TypeUtils.convertToLong(getCount(), 10) > 4) {
            bytesWritten = writeValue(dataStream);
        }

        return bytesWritten;
    }

    @Override
    protected void writeValue(SeekableStream dataStream, long rootOffset) {
        if (TypeUtils.convertToLong(getCount(), 10) > 4) {
            dataStream.writeUInt32(rootOffset);
        } else {
            writeValue(dataStream);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new AsciiValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 item) {
        final AsciiValue asciiValue = (AsciiValue) item;
        // Java strings are immutable, so the copy and the original can share one String without
        // affecting each other.
        asciiValue.text = text;

        super.copyTo(item);
    }

    private long writeValue(SeekableStream dataStream) {
        long bytesWritten;

        if (text != null) {
            final byte[] data = AsciiEncoding.getEncoding("Latin1").getBytes(text);
            dataStream.writeBytes(data);
            // At least one zero ends the text, and short text is padded up to 4 bytes: "ab" gets 2
            // zeros, while "hello" gets 1, giving 6 bytes, which matches getCount.
            int trailingZeroes = MathHelper.max(1, 4 - data.length);
            dataStream.writeBytes(new byte[trailingZeroes]);
            bytesWritten = TypeUtils.convertToLong(TypeUtils.convertToLong(TypeUtils.convertToLong(data.length, 9), 10) + TypeUtils.convertToLong(TypeUtils.convertToLong(trailingZeroes, 9), 10), 10);
        } else {
            dataStream.writeBytes(new byte[4]);
            bytesWritten = 4;
        }

        return bytesWritten;

    }
}
