package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;

/**
 * Represents a table record inside a true type font
 *  
 */
public class TableRecord
{
    /**
     * Table tag
     */
    public String tag;
    public int checksum;
    /**
     * Offset in bytes from beginning of file
     */
    public int offset;
    /**
     * Length of table in bytes.
     */
    public int length;

    /**
     * 4 tag bytes plus three 32-bit fields: 4 + 3 × 4 = 16.
     */
    public static final int RECORD_SIZE = 16;

    /**
     * Reads a table record at the current position.
     * 
     * @param reader The input navigation.
     */
    public TableRecord(BinaryStreamReader reader)
    {
        // Fields are read in file order, so reordering these reads misreads the record.
        tag = StringHelper.fromChars(reader.readBytesAsChars(4));
        checksum = reader.readInt32();
        offset = reader.readInt32();
        length = reader.readInt32();
    }

    /**
     * Sums big-endian 32-bit words. Int overflow wraps, which keeps the low 32 bits of the
     * unsigned sum. Bytes 00 01 02 03 add 0x00010203.
     */
    public static int calcChecksum(byte[] buf, int off, int len)
    {
        int b0;
        int b1;
        int b2;
        int b3;
        int sum = 0;
        int pos = off;
        // Number of whole 4-byte words. The 0 to 3 trailing bytes are handled below.
        int remainder = len / 4;

        for (int i = 0; i < remainder; i++)
        {
            b0 = buf[pos++] & 0xFF;
            b1 = buf[pos++] & 0xFF;
            b2 = buf[pos++] & 0xFF;
            b3 = buf[pos++] & 0xFF;
            sum += b3 | (b2 << 8) | (b1 << 16) | (b0 << 24);
        }

        // pad the remaining bytes to a whole 32 bit value
        b0 = (pos < off + len) ? buf[pos++] & 0xFF : 0;
        b1 = (pos < off + len) ? buf[pos++] & 0xFF : 0;
        b2 = (pos < off + len) ? buf[pos++] & 0xFF : 0;
        // At most three bytes can be left over, so the last byte of the padded word is always
        // zero.
        b3 = 0;
        sum += b3 | (b2 << 8) | (b1 << 16) | (b0 << 24);
        return sum;
    }

    /**
     * Writes the table record using the given writer
     * 
     * @param w The writer to write to.
     */
    public void writeTo(BigEndianWriter w)
    {
        for (int i = 0; i < tag.length(); i++)
        {
            // One byte per tag character, keeping only the low 8 bits. A 4-character tag keeps the
            // record at RECORD_SIZE bytes.
            w.writeByte((byte) tag.charAt(i));
        }
        w.writeInt(checksum);
        w.writeInt(offset);
        w.writeInt(length);
    }

}
