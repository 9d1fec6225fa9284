/*
 * Reads and writes a DrawArcRecord: five ints (left, top, right, bottom, count) and two floats,
 * then an optional bounds rectangle and a caption. Bits of bottom pick the layout: with 0x100
 * clear a rectangle follows, and 0x200 selects the caption's encoding and byte count. On read,
 * right serves as the caption length. Write emits the stored right, not a count taken from the
 * caption, so the two must agree for a record to read back. read returns false without replacing
 * headers[0] when the length is unusable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import java.io.ByteArrayOutputStream;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.DrawArcRecord;

/**
 * Header Record Handler.
 */
public class HeaderRecordHandler extends AtomHandler {

    /**
     * Do read record data
     *
     * @param headers record header
     * @param reader  DataReader
     * @param context ReadContext
     * @return True - if successfully read else false
     */
    @Override
    public boolean read(BlockHeader[] headers, DataReader reader, ReadContext context) {
        final DrawArcRecord record = new DrawArcRecord(headers[0]);
        record.setLeft(reader.readInt());
        record.setTop(reader.readInt());
        record.setRight(reader.readInt());
        // Kept in a local because its bits choose both the bounds branch and the caption branch
        // below.
        int bottom = reader.readInt();
        record.setBottom(bottom);
        record.setCount(reader.readInt());
        record.setStartAngle(reader.readFloat());
        record.setSweepAngle(reader.readFloat());

        if ((bottom & 0x100) != 0x100)   // bounds follow only when bit 0x100 is clear
        {
            record.setBounds(RectangleIo.readRectangle(reader));
        }

        String caption;
        // A negative length fails the read, and headers[0] is left as the original header.
        int length = record.getRight();
        if (length < 0) {
            return false;
        }

        if ((bottom & 0x200) == 0x200)   // bit 0x200: one byte per character, otherwise two
        {
            byte[] bytes = readCaptionBytes(reader, length);
            caption = Encoding2.getUnicode().convert(bytes);
        } else {
            // Guards the doubling below: 1073741824 << 1 would wrap to Integer.MIN_VALUE, so any
            // length above 1073741823 fails instead.
            if (length > (Integer.MAX_VALUE >> 1)) {
                return false;
            }
            byte[] bytes = readCaptionBytes(reader, length << 1);
            caption = Encoding2.getAnsi().convert(bytes);
        }

        record.setCaption(caption);
        headers[0] = record;
        return true;
    }

    /**
     * Reads up to count bytes in blocks of at most 4096. It stops early when the reader returns
     * null or an empty block, so a truncated stream yields a shorter array rather than looping.
     * Count 10000 reads 4096, 4096, then 1808 bytes, and count 0 returns an empty array.
     */
    private static byte[] readCaptionBytes(DataReader reader, int count) {
        final int blockSize = 4096;
        // Initial capacity is capped at the block size so a large declared count is not
        // preallocated in full.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(count, blockSize));
        int remaining = count;
        while (remaining > 0) {
            byte[] block = reader.readBytes(Math.min(remaining, blockSize));
            if (block == null || block.length == 0) {
                break;
            }
            out.write(block, 0, block.length);
            remaining -= block.length;
        }
        return out.toByteArray();
    }


    /**
     * Do write record data
     *
     * @param header record header
     * @param writer DataWriter
     * @param context WriteContext
     */
    @Override
    public void write(BlockHeader header, DataWriter writer, WriteContext context) {
        final DrawArcRecord record = TypeHelper.cast(header, DrawArcRecord.class);
        writer.writeInt(record.getLeft());
        writer.writeInt(record.getTop());
        writer.writeInt(record.getRight());
        writer.writeInt(record.getBottom());
        writer.writeInt(record.getCount());
        writer.writeFloat(record.getStartAngle());
        writer.writeFloat(record.getSweepAngle());

        // Mirrors read: the rectangle is written only when bit 0x100 of bottom is clear.
        if ((record.getBottom() & 0x100) != 0x100) {
            RectangleIo.writeRectangle(writer, record.getBounds());
        }

        byte[] bytes;

        // Uses the same 0x200 test as read to choose the encoder, so the caption bytes match what
        // read will decode.
        if ((record.getBottom() & 0x200) == 0x200) {
            bytes = Encoding2.getUnicode().convert(record.getCaption());
        } else {
            bytes = Encoding2.getAnsi().convert(record.getCaption());
        }
        writer.writeBytes(bytes);
    }

}
