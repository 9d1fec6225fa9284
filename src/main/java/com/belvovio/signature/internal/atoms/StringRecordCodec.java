/*
 * Reads and writes a text record as a TextStyleRecord. The value stored through setEndY doubles as
 * a flag word. Bit 0x100 decides whether a rectangle follows the fixed fields, and bit 0x200 picks
 * one-byte ASCII text over two-byte Unicode. The value from getEndX gives the character count.
 * matchAll checks that this count fits in what is left of the record before reading the text.
 * process writes the fields in the same order and then the encoded text bytes.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TextStyleRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class StringRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        // start of the record, before its 8-byte header
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        TextStyleRecord record = new TextStyleRecord(records[0]);
        record.setStartX(reader.readInt());
        record.setStartY(reader.readInt());
        record.setEndX(reader.readInt());
        int endY;
        endY = reader.readInt();
        record.setEndY(endY);
        record.setFlags(reader.readInt());
        record.setSpacing(reader.readFloat());
        record.setScale(reader.readFloat());
        // bit 0x100 clear: a rectangle follows
        if ((endY & 256) != 256) {
            record.copyMetricsTo(RectangleIO.readRectangle(reader));
        }
        // bit 0x200 set: one byte per character, otherwise two
        int charCount = record.getEndX();
        // Example: endX is 5. With bit 0x200 clear this gives 10 bytes; with it set, 5 bytes. The
        // long arithmetic keeps a large count from overflowing.
        long byteCount = (endY & 512) == 512 ? (long) charCount : ((long) charCount) << 1;
        // This is the number of bytes between the current position and the record end given by its
        // size.
        long available = recordStart + (long) record.getSize() - reader.getBaseStream().getPosition();
        // A negative count, or text longer than the remaining record, is rejected before any bytes
        // are read.
        if (charCount < 0 || byteCount > available) {
            throw new IllegalStateException("Text length exceeds the record size.");
        }
        if ((endY & 512) == 512) {
            byte[] bytes = reader.readBytes(record.getEndX());
            String text = AsciiEncoding.getAscii().getString(bytes);
            record.setText(text);
        } else {
            // getEndX() << 1 matches the two-byte width checked above.
            record.setText(AsciiEncoding.getUnicode().getString(reader.readBytes(record.getEndX() << 1)));
        }

        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord baseRecord, BinaryWriter writer, EmfCounter counter) {
        TextStyleRecord record = TypeUtils.cast(baseRecord, TextStyleRecord.class);
        int endY = record.getEndY();
        writer.writeInt(record.getStartX());
        writer.writeInt(record.getStartY());
        writer.writeInt(record.getEndX());
        writer.writeInt(endY);
        writer.writeInt(record.getFlags());
        writer.writeFloat(record.getSpacing());
        writer.writeFloat(record.getScale());
        // This uses the same flag test as matchAll, so the rectangle appears in the output only
        // when it was read.
        if ((endY & 256) != 256) {
            RectangleIO.writeRectangle(writer, record.getMetrics());
        }

        byte[] bytes;
        if ((endY & 512) == 512) {
            bytes = AsciiEncoding.getAscii().getBytes(record.getText());
        } else {
            bytes = AsciiEncoding.getUnicode().getBytes(record.getText());
        }

        // No length prefix is written; on reading, the endX field alone sets how many characters
        // are taken.
        writer.writeBytes(bytes);
    }
}
