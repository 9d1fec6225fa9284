/*
 * Holds a stream made of an 8-byte header with two 32-bit values, a data area, then a table of
 * name records. read decrypts the header and the table with cipher stream 0 but keeps the data
 * area as read; getEntryBytes cuts one entry from that data and decrypts it with the stream
 * numbered by the entry index; toBytes rebuilds the layout with the same encryption. offset counts
 * from the start of the stream, so the data area begins 8 bytes in, and size is the byte length of
 * the table.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

class PictureStreamRecord
{
    // Fields
    public long offset;
    public long size;
    public byte[] data;
    public long count;
    public NameRecord[] entries;

    // Methods
    int getLength()
    {
        int total = 0;
        for (int i = 0; i < entries.length; i++)
        {
            total += entries[i].getByteLength();
        }
        // Header, data area, a 4-byte entry count and every name record; for example 100 data
        // bytes and two 20-byte entries give 8 + 100 + 4 + 40 = 152.
        return 8 + data.length + 4 + total;
    }

    byte[] toBytes(EncryptionCipher cipher)
    {
        byte[] result = new byte[getLength()];
        byte[] tmp = new byte[8];
        ByteUtils2.writeInt32(tmp, 0, (int)(offset & 0xffffffffL) );
        ByteUtils2.writeInt32(tmp, 4, (int)(size & 0xffffffffL));
        tmp = cipher.createStream(0).encrypt(tmp);
        System.arraycopy(tmp, 0, result, 0, tmp.length);
        System.arraycopy(data, 0, result, 8, data.length);
        int l = 0;
        // The table buffer is size bytes long, so the count plus all entries must fit within size.
        int k = (int)(size & 0xffffffffL);
        tmp = new byte[k];
        ByteUtils2.writeInt32(tmp, 0, (int)(count & 0xffffffffL));
        l = 4;
        for (int i = 0; i < entries.length; i++)
        {
            entries[i].writeTo(l, tmp);
            l += entries[i].getByteLength();
        }
        tmp = cipher.createStream(0).encrypt(tmp);
        System.arraycopy(tmp, 0, result, 8 + data.length, tmp.length);
        return result;
    }

    public static PictureStreamRecord read(Stream2 stre, EncryptionCipher cipher)
    {
        MemoryStream2 tmpStr = null;

        PictureStreamRecord result = new PictureStreamRecord();

        // read stream header
        byte[] buf = cipher.createStream(0).decrypt(ByteUtils2.readBytesFromStream(stre, 8));
        result.offset = ByteConverter.readUInt32(buf, 0);
        result.size = ByteConverter.readUInt32(buf, 4);
        // Rejects an offset below 8, which would place the data area inside the header, and any
        // length too large to become a Java array size.
        if ((result.offset & 0xFFFFFFFFL) < 8
                || (result.offset & 0xFFFFFFFFL) - 8 > Integer.MAX_VALUE
                || (result.size & 0xFFFFFFFFL) > Integer.MAX_VALUE)
        {
            throw new IllegalStateException("Invalid picture stream header.");
        }

        // read data
        result.data = ByteUtils2.readBytesFromStream(stre, (int)((result.offset & 0xFFFFFFFFL) - 8 & 0xffffffffL));

        // read name array
        buf = cipher.createStream(0).decrypt(ByteUtils2.readBytesFromStream(stre, (int)(result.size & 0xffffffffL)));
        tmpStr = new MemoryStream2(buf);
        try
        {
            result.count = ByteUtils2.readInt32FromStream(tmpStr);
            // Caps the entry count at the table's byte length so a corrupt count cannot request a
            // huge array.
            if ((result.count & 0xffffffffL) > buf.length)
            {
                throw new IllegalStateException("Invalid picture stream entry count.");
            }
            result.entries = new NameRecord[(int)(result.count & 0xffffffffL)];
            long offset = 8;
            for (int i = 0; i != (result.count & 0xffffffffL); i++)
            {
                NameRecord n = NameRecord.read(tmpStr);
                offset = (offset & 0xffffffffL) + (n.size & 0xffffffffL);
                result.entries[i] = n;
            }
        }
        finally
        {
            if (tmpStr != null)
            {
                tmpStr.dispose();
            }
        }
        return result;
    }

    public byte[] getEntryBytes(EncryptionCipher cipher, long index)
    {
        NameRecord n = this.entries[(int) index];
        // Entry offsets count from the stream start, so 8 is subtracted to index into data; an
        // entry at offset 8 with size 16 copies data[0] through data[15].
        long start = (n.offset & 0xFFFFFFFFL) - 8;
        long length = n.size & 0xFFFFFFFFL;
        // Throws when the entry starts before the data area or runs past its end.
        if (start < 0 || length > data.length - start)
        {
            throw new IllegalStateException("Invalid picture stream entry.");
        }
        byte[] buf = new byte[(int)(n.size & 0xffffffffL)];
        System.arraycopy(data, (int) (n.offset & 0xFFFFFFFFL) - 8, buf, 0, (int)(n.size & 0xFFFFFFFFL));
        return cipher.createStream(index).decrypt(buf);
    }
};
