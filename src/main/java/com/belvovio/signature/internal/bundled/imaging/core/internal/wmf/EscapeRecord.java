package com.belvovio.signature.internal.bundled.imaging.core.internal.wmf;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.bundled.imaging.core.internal.parsing.FormatException2;
import com.belvovio.signature.internal.metafile.records4.Record;

import java.io.IOException;

/**
 * Escape record.
 */
public final class EscapeRecord extends Record
{
    public static final short ESCAPE_TYPE = (short)0x000F;

    public short getCode()
    {
        return this.code;
    }

    public byte[] getPayload()
    {
        return this.payload;
    }

    /**
     * Reads the record from the buffer.
     *
     * @param buffer source buffer
     * @param start  offset of the record data
     * @param limit  not used
     */
    @Override
    public void writeBytes(byte[] buffer, int start, int limit) throws FormatException2, IOException
    {
        // This method parses the record: a 2-byte code, a 2-byte unsigned payload length, then
        // that many payload bytes. limit is ignored, so the only bound is the end of buffer.
        int pos = start;

        /* Code */
        this.code = ByteCodec.readShort(buffer, pos);
        pos += 2;
        // cb is read unsigned, so it ranges from 0 to 65535 and is never negative.
        int cb = ByteCodec.readUnsignedShort(buffer, pos);
        pos += 2;

        // The length test is written as a subtraction so that pos + cb cannot overflow. pos is
        // tested first so that buffer.length - pos is not negative.
        if (pos > buffer.length || cb > buffer.length - pos)
        {
            throw new FormatException2("META_ESCAPE record payload exceeds the record data.");
        }

        // A cb of 0 gives an empty payload.
        this.payload = new byte[cb];
        for (int i = 0; i < payload.length; ++i, ++pos)
        {
            this.payload[i] = buffer[pos];
        }
    }

    @Override
    public int getRecordType()
    {
        return 1574; // META_ESCAPE (0x0626)
    }

    /**
     * Gets the size, in bytes, of the record.
     *
     * @return Record size, in bytes.
     */
    @Override
    public int getRecordSize()
    {
        // 2 unsigned short code
        // 2 unsigned short payload_len
        // payload
        return ByteCodec.alignToEven(4 + payload.length);
    }

    /**
     * Writes the record to the buffer starting at the given position.
     *
     * @param buffer target buffer
     * @param pos    start position
     * @return the end position, aligned to an even value
     */
    @Override
    public int writeRecordSize(byte[] buffer, int pos)
    {
        int start = pos;
        /* Code */
        ByteCodec.writeShort(buffer, start, this.code);
        start += 2;

        /* cb: payload length */
        ByteCodec.writeShort(buffer, start, (short)this.payload.length);
        start += 2;

        System.arraycopy(this.payload, 0, buffer, start, this.payload.length);
        start += this.payload.length;

        // The padding byte is skipped, not written. With an even pos and a 3-byte payload the end
        // is pos + 7, returned as pos + 8, which matches the 8 from getRecordSize.
        return ByteCodec.alignToEven(start);
    }

    /**
     * The value that specifies the nature of the escape.
     */
    short code;

    /**
     * The raw unparsed escape payload.
     */
    byte[] payload;
}
