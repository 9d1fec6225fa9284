/*
 * Reads and writes a table of rectangles. The count comes from the record's value, and the
 * coordinates are stored either as unsigned bytes or as 16-bit values depending on the high-bit
 * flag. readRecord checks that the count fits in the record size and returns false without
 * touching record[0] if it does not.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Table2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class Table2Handler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        Table2 tableRecord = new Table2(record[0]);
        int count = tableRecord.getValue();
        // Each rectangle has four fields, so it takes 4 bytes in byte form and 8 in short form.
        // For example, 3 rectangles in byte form need 12 bytes, so a size of 10 is rejected.
        // Because bytesPerRect is a long, the product is computed as long and cannot overflow int.
        long bytesPerRect = tableRecord.isHighBitSet() ? 4L : 8L;
        if (count < 0 || count * bytesPerRect > tableRecord.getSize()) {
            return false;
        }
        Rectangle2[] rects = (Rectangle2[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.arrayTypeOf(Rectangle2.class), count));
        if (tableRecord.isHighBitSet()) {
            // each coordinate stored as an unsigned byte
            for (int i = 0; i < rects.length; i++) {
                // The & 0xFF mask turns a byte read as -56 back into 200, so every coordinate
                // falls between 0 and 255.
                rects[i].setX(input.readByte() & 0xFF);
                rects[i].setY(input.readByte() & 0xFF);
                rects[i].setWidth(input.readByte() & 0xFF);
                rects[i].setHeight(input.readByte() & 0xFF);
            }

        } else {
            // each coordinate stored as a 16-bit value
            for (int i = 0; i < rects.length; i++) {
                rects[i].setX(input.readShort());
                rects[i].setY(input.readShort());
                rects[i].setWidth(input.readShort());
                rects[i].setHeight(input.readShort());
            }

        }

        tableRecord.setItems(rects);
        record[0] = tableRecord;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter emfOut) {
        Table2 tableRecord = TypeUtils.cast(record, Table2.class);
        Rectangle2[] rects = tableRecord.getItems();
        if (tableRecord.isHighBitSet()) {
            for (int i = 0; i < rects.length; i++) {
                // The byte cast keeps only the low eight bits, so 200 is written as -56 and reads
                // back as 200, while 300 would read back as 44.
                output.writeByte((byte) rects[i].getX());
                output.writeByte((byte) rects[i].getY());
                output.writeByte((byte) rects[i].getWidth());
                output.writeByte((byte) rects[i].getHeight());
            }

        } else {
            for (int i = 0; i < rects.length; i++) {
                // The short cast keeps only the low sixteen bits, so only values that fit in a
                // short reach the stream unchanged.
                output.writeShort((short) rects[i].getX());
                output.writeShort((short) rects[i].getY());
                output.writeShort((short) rects[i].getWidth());
                output.writeShort((short) rects[i].getHeight());
            }

        }
    }
}
