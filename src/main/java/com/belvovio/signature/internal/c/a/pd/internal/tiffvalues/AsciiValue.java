/*
 * Holds a TIFF ASCII field as a Java string and converts it to and from Latin-1 bytes with a
 * terminating zero. getCount reports the encoded length plus one, and that count decides where the
 * bytes go. Up to four bytes are written into the entry's own value field by
 * writeTagValueOrOffset. Longer text is written separately by writeAdditionalData, and the entry
 * stores only its offset. readData follows the same split and drops the terminator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encodings.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

public final class AsciiValue extends TiffTag {
    /**
     * Null means no text; getCount still reports one byte, and writeString then emits four zero
     * bytes.
     */
    private String text;

    public AsciiValue(int idTag) {
        super(idTag);
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    @Override
    public long getCount() {
        // One byte for the terminating zero plus the encoded text
        long length = 1;
        // Example: "abc" encodes to 3 bytes, giving a count of 4; null text leaves the count at 1.
        if (this.text != null) {
            CodePageEncoding encoding = CodePageEncoding.getEncoding("Latin1");
            length = (length & 0xFFFFFFFFL) + (encoding.getByteCount(this.text) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }
        return length;
    }

    @Override
    public int getTagType() {
        return 2;
    }

    @Override
    public long getDataSize() {
        long count = this.getCount();
        // A count of four or less fits in the entry, so no extra block is needed: "abc" has data
        // size 0, while "abcd" has 5.
        if ((count & 0xFFFFFFFFL) <= 4) {
            count = 0;
        }

        return count;
    }

    @Override
    public Object getValue() {
        return this.text;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !(value instanceof String)) {
            throw new ArgumentException("Only string is supported.");
        }

        this.text = (String) value;
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long byteCount = 0;

        // This must use the same test as writeTagValueOrOffset, so the text is written exactly
        // once, either inline or here.
        if ((getCount() & 0xFFFFFFFFL) > 4) {
            byteCount = this.writeString(dataStream);
        }

        return byteCount;
    }

    @Override
    protected void readData(StreamReader2 stream, long offset, long length) {
        byte[] values = null;

        if (length > 4) {
            // If offset plus length runs past the end of the stream, nothing is read and the
            // current text stays.
            long dataOffset = stream.readLong(offset);

            long tmpLength = dataOffset + length;
            if (tmpLength <= stream.getLength()) {
                values = stream.readBytes(dataOffset, length);
            }
        } else {
            values = stream.readBytes(offset, 4L);
        }

        if (values != null) {
            // The terminating zero is not part of the text
            int len = (int) length - 1;
            // A length of zero gives -1 here and leaves the text unchanged; "ab" plus its
            // terminator has length 3 and decodes 2 bytes.
            if (len >= 0)
            {
                CodePageEncoding encoding = CodePageEncoding.getEncoding("Latin1");
                this.text = encoding.getString(values, 0, len);
            }
        }
    }

    @Override
    protected void writeTagValueOrOffset(StreamWriter2 binaryStream, long dataOffset) {
        if ((getCount() & 0xFFFFFFFFL) > 4) {
            binaryStream.writeLong(dataOffset & 0xFFFFFFFFL);
        } else {
            this.writeString(binaryStream);
        }
    }


    @Override
    protected TiffTag createInstance() {
        return new AsciiValue(this.getTagId());
    }

    @Override
    protected void copyInstanceData(TiffTag objCopy) {
        AsciiValue tag = (AsciiValue) objCopy;
        tag.text = this.text;
        super.copyInstanceData(objCopy);
    }

    private long writeString(StreamWriter2 dataStream) {
        long byteCount;

        if (this.text != null) {
            CodePageEncoding encoding = CodePageEncoding.getEncoding("Latin1");
            byte[] data = encoding.getBytes(this.text);

            dataStream.write(data);

            // Zero padding brings the output to at least four bytes and always includes one
            // terminator byte: "ab" gets 2 pad bytes, while "abcd" gets 1 for a total of 5,
            // matching getCount.
            int align = MathUtils.max(1, 4 - data.length);
            dataStream.write(new byte[align]);
            byteCount = (long) data.length + align;
        } else {
            dataStream.write(new byte[4]);
            byteCount = 4;
        }

        return byteCount;
    }
}
