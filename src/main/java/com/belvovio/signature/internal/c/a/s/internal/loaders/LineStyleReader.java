/*
 * Reads a line-style record field by field in fixed order: a rectangle, four signed ints, a color,
 * two more ints, a matrix, another color, five unsigned ints and two signed ints. The record start
 * and size, the second through fifth unsigned values and the low 16 bits of the first unsigned
 * value then go to ImageEntry. The payload it reads becomes the effect, and the finished record
 * replaces records[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class LineStyleReader {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        // Start of the record, before its 8-byte type and size
        long recordStart = stream.getPosition() - 8L;
        BinaryReader reader = new BinaryReader(stream);
        LineStyle record = new LineStyle(records[0]);
        PlaceableHeaderReader headerReader = new PlaceableHeaderReader();
        Rectangle2 brush = (Rectangle2)headerReader.read(reader);
        record.setBrush(brush);
        record.setOpacity(reader.readInt32());
        record.setOffsetX(reader.readInt32());
        record.setOffsetY(reader.readInt32());
        record.setScale(reader.readInt32());
        // Each nested reader consumes its own structure from the same BinaryReader, so the
        // sequence of reads mirrors the byte layout and cannot be reordered.
        WmfBrushDataReader transformReader = new WmfBrushDataReader();
        ArgbColor color = (ArgbColor)transformReader.read(reader);
        record.setTransform(color);
        record.setCount(reader.readInt32());
        record.setIndex(reader.readInt32());
        BrushReader fontReader = new BrushReader();
        Matrix2 font = (Matrix2)fontReader.read(reader);
        record.setFont(font);
        WmfBrushDataReader clipReader = new WmfBrushDataReader();
        color = (ArgbColor)clipReader.read(reader);
        record.setClipPath(color);
        // The start time is masked to unsigned 32 bits here, while the four values after it are
        // stored exactly as returned.
        record.setStartTime(reader.readUInt32() & 4294967295L);
        record.setEndTime(reader.readUInt32());
        record.setDuration(reader.readUInt32());
        record.setDelay(reader.readUInt32());
        record.setSpeed(reader.readUInt32());
        record.setRepeat(reader.readInt32());
        record.setMode(reader.readInt32());
        // The values passed in are read back from the record, so every setter above must run
        // first. A start time of 0x00010005 gives 5 as the last argument.
        record.setEffect((new ImageEntry(recordStart, record.getSize(), record.getEndTime(), record.getDuration(), record.getDelay(), record.getSpeed(), (int)(record.getStartTime() & 65535L))).readPayload(reader));
        records[0] = record;
        return true;
    }
}
