/*
 * Record holding a byte buffer that is split, when set, into text decoded with the getUnicode
 * encoding and a copied payload. textLength and dataLength must be set before the buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public final class ByteChunkRecordAlt extends BaseRecord2
{
    private int length;

    public int getLength()
    {
        return length;
    }

    public void setLength(int val)
    {
        length = val;
    }

    private int textLength;

    public int getTextLength()
    {
        return textLength;
    }

    public void setTextLength(int val)
    {
        textLength = val;
    }

    private int dataLength;

    public int getDataLength()
    {
        return dataLength;
    }

    public void setDataLength(int val)
    {
        dataLength = val;
    }

    private byte[] rawBytes;

    // The buffer holds the text first, followed by the data bytes.
    public void setRawBytes(byte[] val)
    {
        rawBytes = val;
        // textLength is passed as the decode count and is also the byte offset where the payload
        // starts, so both parts must agree on that unit.
        text = AsciiEncoding.getUnicode().getString(rawBytes, 0, textLength);

        {
            // The payload is a fresh array, while rawBytes keeps the caller's array. A buffer
            // shorter than textLength plus dataLength makes arraycopy throw
            // IndexOutOfBoundsException.
            byte[] data = new byte[dataLength];
            System.arraycopy(rawBytes, textLength, data, 0, dataLength);
            this.payload = data;
        }
    }

    private String text;

    public String getText()
    {
        return text;
    }

    private byte[] payload;

    public byte[] getPayload()
    {
        return payload;
    }

    public ByteChunkRecordAlt(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
