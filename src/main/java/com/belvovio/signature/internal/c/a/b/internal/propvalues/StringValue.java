/*
 * Holds a tag's value as text encoded in Latin1 with a terminating zero byte. getCount is the
 * encoded length plus one, and the layout follows from it: a count of up to four is kept inside
 * the entry slot, and a longer one is stored out of line. writeValue and readValue handle the
 * slot, while measure writes the out-of-line bytes. Both writing paths produce the bytes through
 * writeInlineText.
 */
package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;

public final class StringValue extends TiffDataType2
{
    private String text;

    public StringValue(int tagId)
    {
        // Unlike the array value classes, this passes the tag id on without masking it.
        super(tagId);
    }

    public final String getText()
    {
        return this.text;
    }

    public final void setText(String value)
    {
        this.text = value;
    }

    @Override
    public long getCount()
    {
        // One extra byte for the terminating zero.
        long count = 1L;
        if (this.text != null) {
            // For example "Hello" encodes to 5 bytes, which gives a count of 6.
            count += CharsetHolder.getEncoding("Latin1").getByteCount(this.text);
        }
        return count;
    }

    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public long getDataLength()
    {
        long length = getCount();
        // A count of four or less sits in the slot, so no extra data length is reported.
        if (length <= 4L) {
            length = 0L;
        }
        return length;
    }

    @Override
    public Object getValue()
    {
        return this.text;
    }

    @Override
    public void setValue(Object value)
    {
        // Null clears the text; any type other than a String throws.
        if ((value != null) && !TypeHelper.isInstanceOf(value, String.class)) {
            throw new ArgumentException2("Only string is supported.");
        }
        this.text = TypeHelper.asType(value, String.class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long written = 0L;
        long count = getCount();
        // Only text longer than the slot is written here: "Hello" writes 6 bytes, while "ab"
        // writes nothing and 0 is returned.
        if (count > 4L) {
            written = writeInlineText(dataStream);
        }
        return written;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        byte[] bytes = null;
        if (count > 4L)
        {
            // For long text the slot holds an offset. If offset plus count passes the stream end,
            // bytes stays null and text is unchanged.
            long offset = dataStream.readUInt(position);
            if (offset + count <= dataStream.getLength()) {
                bytes = dataStream.readBytes(offset, count);
            }
        }
        else
        {
            // For short text all four slot bytes are read, padding included.
            bytes = dataStream.readBytes(position, 4L);
        }
        if (bytes != null) {
            // Drops the terminating zero; a count of 0 gives -1 and leaves text unchanged.
            int textLength = (int)count - 1;
            if (textLength >= 0) {
                this.text = CharsetHolder.getEncoding("Latin1").getString(bytes, 0, textLength);
            }
        }
    }

    @Override
    protected void writeValue(DataWriter dataStream, long position)
    {
        if (getCount() > 4L) {
            // The slot gets the offset where the out-of-line text is placed.
            dataStream.writeUInt(position);
        } else {
            writeInlineText(dataStream);
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        // Creates an empty instance with the same tag id; copyTo supplies the text.
        return new StringValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((StringValue)otherPropValue).text = this.text;
        super.copyTo(otherPropValue);
    }

    private long writeInlineText(DataWriter dataStream)
    {
        long written = 0L;
        if (this.text != null)
        {
            byte[] bytes = CharsetHolder.getEncoding("Latin1").getBytes(this.text);
            dataStream.writeBytes(bytes);
            // Pad to four bytes, always writing at least the terminating zero.
            int padding = MathUtil.max(1, 4 - bytes.length);
            dataStream.writeBytes(new byte[padding]);
            written = bytes.length + padding;
        }
        else
        {
            // A null text still fills the slot with four zero bytes.
            dataStream.writeBytes(new byte[4]);
            written = 4L;
        }
        return written;
    }
}
