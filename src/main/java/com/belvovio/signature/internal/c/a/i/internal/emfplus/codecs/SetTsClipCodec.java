/*
 * Encodes the clip rectangles of a terminal-server clip record, each as x, y, width and height.
 * Each value takes one unsigned byte when the record is compressed and 16 bits otherwise. The
 * rectangle count comes from the record built out of records[0], not from the payload, and no
 * count is written back. applyDefaults writes the array through the same branch that readRecords
 * used.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusSetTsClip;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class SetTsClipCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        Rectangle[] rects;
        EmfPlusSetTsClip record = new EmfPlusSetTsClip(records[0]);
        // The loops below call setters on each element, so every slot of the array must hold a
        // Rectangle; a count of zero gives an empty array and reads nothing.
        rects = (Rectangle[]) (Object) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.typeOf(Rectangle.class), record.getNumRects()));

        // Compressed rectangles store each value as one unsigned byte, otherwise as a 16-bit value.
        if (record.getCompressed()) {
            for (int i = 0; i < rects.length; i++) {
                // Masking with 0xff maps a signed byte into 0..255, so byte 0xC8 becomes 200
                // instead of -56.
                rects[i].setX(reader.readByte()&0xff);
                rects[i].setY(reader.readByte()&0xff);
                rects[i].setWidth(reader.readByte()&0xff);
                rects[i].setHeight(reader.readByte()&0xff);
            }
        } else {
            for (int i = 0; i < rects.length; i++) {
                rects[i].setX(reader.readInt16());
                rects[i].setY(reader.readInt16());
                rects[i].setWidth(reader.readInt16());
                rects[i].setHeight(reader.readInt16());
            }
        }

        record.setRects(rects);
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusSetTsClip record = TypeHelper.cast(baseRecord, EmfPlusSetTsClip.class);

        Rectangle[] rects = record.getRects();

        if (record.getCompressed()) {
            for (int i = 0; i < rects.length; i++) {
                // The byte cast keeps only the low eight bits, so values must lie in 0..255 to
                // read back unchanged; 300 would come back as 44.
                writer.writeByte((byte) rects[i].getX());
                writer.writeByte((byte) rects[i].getY());
                writer.writeByte((byte) rects[i].getWidth());
                writer.writeByte((byte) rects[i].getHeight());
            }
        } else {
            for (int i = 0; i < rects.length; i++) {
                // The short cast likewise keeps the low 16 bits, so values must fit in
                // -32768..32767 to survive a round trip.
                writer.writeInt16((short) rects[i].getX());
                writer.writeInt16((short) rects[i].getY());
                writer.writeInt16((short) rects[i].getWidth());
                writer.writeInt16((short) rects[i].getHeight());
            }
        }

    }

}
