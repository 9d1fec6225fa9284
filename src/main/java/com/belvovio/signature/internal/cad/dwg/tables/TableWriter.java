/*
 * Writes a DWG table section: the primary-key header, reserved size fields, a record count, one
 * bit-packed entry per TableRecord, then the records' name strings built in a separate BitBuffer
 * and appended. Once the body is written, writeContent goes back to patch the reserved fields with
 * bit and byte sizes, then writes an encoded length value, the secondary-key trailer and two zero
 * longs. The patches rely on the stream from writer.getStream being the one held as backup, since
 * positions set on one steer writes made through the other.
 */
package com.belvovio.signature.internal.cad.dwg.tables;

import com.belvovio.signature.internal.cad.dwg.DwgVersion;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.TextRecordWriter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.lib.core.impl.encoders.VarintEncoder;
import com.belvovio.signature.internal.c.a.a.g.encoding.Int16Writer;
import com.belvovio.signature.internal.c.a.a.g.encoding.IntOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.ShortCountOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.StringOperand;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 DWG table writer.

 */
public class TableWriter extends AbstractTableWriter
{
    private final TextRecordWriter buffer = new TextRecordWriter();

    public TableWriter(byte[] data, TableRecordList records, Document2 document)
    {
        super(data, records, document);
    }

    /**
     * Each record is written as flags and depth, the default bit, the value code, the length as an
     * int, status and count, and then two zero ints.
     */
    public void writeRecords(BitBuffer dataStream)
    {
        for (int i = 0; i < this.getRecords().size(); i++)
        {
            TableRecord rec = this.getRecords().get_Item(i);

            // flags and depth
            ShortCountOperand headerOperand = new ShortCountOperand(dataStream);
            headerOperand.writeCount(rec.getFlags());
            headerOperand.writeCount(rec.getDepth());

            // default flag
            dataStream.writeBit(rec.isDefault());

            // value
            new ShortCountOperand(dataStream).writeCount(rec.getValueCode());

            // length
            new IntOperand(dataStream).writeInt(rec.getLength());

            // status and count
            ShortCountOperand statusOperand = new ShortCountOperand(dataStream);
            statusOperand.writeCount(rec.getStatus());
            statusOperand.writeCount(rec.getCount());

            // two zero values
            IntOperand zeroOperand = new IntOperand(dataStream);
            zeroOperand.writeInt(0);
            zeroOperand.writeInt(0);
        }
    }

    /**
     Writes the record content.

     @param dataStream The data stream.
     */
    @Override
    public void writeContent(BitBuffer dataStream)
    {
        long lengthFieldUnpackedSize;

        // primary key
        BitBuffer backup = this.writer.getStream();

        this.writeHeader(backup);

        long lengthFieldStartBitPos;
        // A zero long is reserved here as the byte-size field and is filled in near the end of
        // this method.
        long lengthFieldStartBytePos = this.writer.getStream().getPosition();
        this.writer.writeLong(0);

        // The extra long is skipped only when the title equals the DwgVersion.AC1024 string and
        // the revision is at most 3.
        if (!StringUtils.areEqual(this.getDocument().getTitle(), DwgVersion.AC1024.toString()) || this.getDocument().getRevision() > 3)
        {
            this.writer.writeLong(0);
        }

        // Start of the bit-size field; both len and the later patch measure from this position.
        lengthFieldStartBitPos = this.writer.getStream().getPosition();
        this.writer.writeLong(0);

        backup.getPosition();

        // record count, offset by 500
        short wrotesize = (short) (this.getRecords().size() - 1 + 500);
        // For 3 records this writes 502; an empty list gives 499.
        this.writer.writeBitShort((short) wrotesize);

        this.writer.writeByte((byte) 0);
        this.writer.writeByte((byte) 0);
        this.writer.writeFlag((boolean) true);

        this.writeRecords(this.writer.getStream());

        long endPos = this.writer.getStream().getPosition();

        // len counts the bits from the bit-size field to the end of the records; 21 bits would
        // round up to 3 bytes.
        long len = (endPos - lengthFieldStartBitPos);
        if ((len % 8) != 0)
        {
            lengthFieldUnpackedSize = (len / 8 + 1);
        }
        else
        {
            lengthFieldUnpackedSize = (len / 8);
        }

        long pos = backup.getPosition();

        // The name strings go into a fresh buffer so their length can be measured and written
        // after them before the bits are appended.
        BitBuffer streamparam = new BitBuffer();
        this.writeNameStrings(streamparam);

        ByteUtils.fromBytes(streamparam.snapshot(), 0);
        backup.appendBitsCopy(streamparam.snapshot());

        long tmppos = backup.getPosition();
        // Patches the bit-size field with the distance to the end of the appended names plus one,
        // then returns to the end.
        backup.setPosition(lengthFieldStartBitPos);
        this.writer.writeLong(tmppos - lengthFieldStartBitPos + 1);
        backup.setPosition(tmppos);

        // pos was taken before the append, so nameBits covers exactly the appended buffer.
        long nameBits = tmppos - pos;
        long addlen = nameBits / 8;
        if (nameBits % 8 != 0)
        {
            addlen += 1;
        }

        lengthFieldUnpackedSize += addlen;

        // size in bytes of the records and the name strings, rounded up
        lengthFieldUnpackedSize = (len + nameBits) / 8;
        // Example: 121 bits of records and names give 15 bytes with remainder 1, so the size
        // becomes 16.
        if ((len + nameBits) % 8 != 0)
        {
            lengthFieldUnpackedSize += 1;
        }

        // The byte-size field reserved at lengthFieldStartBytePos receives that rounded total.
        this.writer.getStream().setPosition(lengthFieldStartBytePos);
        this.writer.writeLong(lengthFieldUnpackedSize);

        this.writer.getStream().setPosition(tmppos);

        // One set bit follows the names, ahead of the length value.
        this.writer.getStream().writeBit(true);

        // The size minus one goes to the override below; because writeLength moves the stream, the
        // trailer and the two zero longs follow the short it writes rather than this position.
        this.writeLength(this.writer.getStream(), lengthFieldUnpackedSize - 1);
        this.writeTrailer(backup);

        this.writer.writeLong(0);
        this.writer.writeLong(0);
    }

    @Override
    public int writeLength(BitBuffer backup, long integer)
    {
        VarintEncoder encoder = new VarintEncoder();
        // The encoder input here is integer + 9, so a size of 15 passes 24.
        int result = encoder.encode(ByteUtils.fromBytes(backup.snapshot(), 0), 16, integer + 8L + 1);
        // The target is integer * 8 + 199, 40 bits past the base class position; for integer 15
        // that is 319.
        this.writer.getStream().setPosition(128 + integer * 8 + 32 + 32 - 1 + 8);
        this.writer.writeShort((short) result);
        return result;
    }

    /**
     * Writes the name, style name and description of every record as short Unicode strings, then
     * the number of positions the strings took as one 16-bit value, or as two when it exceeds
     * Short.MAX_VALUE.
     */
    private void writeNameStrings(BitBuffer ms)
    {
        new ItemList2<String>();
        long size = ms.getPosition();
        for (TableRecord tableRecord : this.getRecords())
        {
            StringOperand operand = new StringOperand(ms);
            operand.writeShortUnicode(tableRecord.getName());
            operand.writeShortUnicode(tableRecord.getStyleName());
            operand.writeShortUnicode(tableRecord.getDescription());
        }

        // The difference is negated so that size is the amount written by the loop.
        size -= ms.getPosition();
        size = -size;
        if (size > Short.MAX_VALUE)
        {
            // Example: a size of 70000 writes 0x9170 and then 70000 >> 15 = 2.
            short modifier = (short)(size >> 15);
            long size15 = (size & 0xffff) | 0x8000; // low 16 bits with the high bit set

            Int16Writer int16Writer = new Int16Writer(ms);
            int16Writer.writeInt16((short) size15);
            int16Writer.writeInt16(modifier);
        }
        else
        {
            // Sizes up to 32767 fit a single signed short.
            new Int16Writer(ms).writeInt16((short)size);
        }
    }
}
