/*
 * Reads and writes a text-output record: a start point, the string length, an options word, an
 * optional rectangle, the text, and an optional array of per-character spacing values. Two helpers
 * decide the optional parts. isClippedOrOpaque tests the option bits for the rectangle, and
 * hasDxValues compares the bytes left in the record with a length derived from the string length.
 * On write, the rectangle depends on the same option test, and the spacing array depends on
 * whether one is stored.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfExtTextOut;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.io.WmfRecordSizes;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class ExtTextOutRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject record, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfExtTextOut dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfExtTextOut.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(record).getName()}));
        }
        dest.setPoint(reader.readPointYX());
        dest.setStringLength(reader.readInt16());
        dest.setFwOpts(reader.readUInt16());
        // Worked cases: options 0x0006 or 0x0002 read a rectangle, while 0x0001 reads none and
        // goes straight to the text.
        if (isClippedOrOpaque(dest)) {
            // The four unsigned 16-bit values go to the Rectangle constructor in stream order.
            dest.setRectangle(new com.belvovio.signature.internal.c.a.i.Rectangle(reader.readUInt16(), reader.readUInt16(), reader.readUInt16(), reader.readUInt16()));
        }
        // The one-element array serves as an out parameter. readAnsiString leaves an extra byte in
        // it, and that byte is kept so writePaddedString can emit it again.
        byte[] extended = {0};
        dest.setText(reader.readAnsiString(dest.getStringLength(), extended));
        dest.setExtendedByte(extended[0]);
        if (hasDxValues(reader, wmfRecord, dest)) {
            // The spacing array has one entry per counted character, using the same stored string
            // length.
            dest.setDx(reader.readInt16Array(dest.getStringLength()));
        }
    }

    @Override
    public void writeFields(WmfObject record, WmfWriter writer) {
        WmfExtTextOut dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfExtTextOut.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(record).getName()}));
        }

        writer.writePointYx(dest.getPoint());
        // The length written comes from the text itself, not from the stored stringLength, and is
        // narrowed to a short.
        writer.writeShort((short) dest.getText().length());
        writer.writeWord(dest.getFwOpts());
        if (isClippedOrOpaque(dest)) {
            com.belvovio.signature.internal.c.a.i.Rectangle rectangle = dest.getRectangle();
            // The rectangle goes out as four words in X, Y, width, height order, matching the
            // constructor arguments on read.
            writer.writeWord(rectangle.getX());
            writer.writeWord(rectangle.getY());
            writer.writeWord(rectangle.getWidth());
            writer.writeWord(rectangle.getHeight());
        }

        writer.writePaddedString(dest.getText(), dest.getExtendedByte());
        // The spacing array is written only when one is stored. A record read without spacing
        // values writes none.
        if (dest.getDx() != null) {
            writer.writeShorts(dest.getDx());
        }

    }

    private static boolean isClippedOrOpaque(WmfExtTextOut record) {
        int opts = record.getFwOpts();
        // Bits 2 and 4 are tested independently, and either one alone is enough to make the
        // rectangle present.
        return (opts & 2) == 2 || (opts & 4) == 4;
    }

    // The Dx array is present only if enough bytes are left in the record
    private static boolean hasDxValues(WmfBinaryReader reader, WmfRecord header, WmfExtTextOut objectItem) {
        // reclen is the limit plus the header's size, minus the current position. Worked case: a
        // limit of 100, size of 40 and position of 120 give 20. A string length of 10 needs 20 and
        // passes, while a length of 11 needs 22 and fails.
        long size = WmfRecordSizes.getSize(header);
        long reclen = reader.getLimit() + size - reader.getPosition();
        int textLength = getTextByteLength(objectItem);
        return textLength <= reclen;
    }

    private static int getTextByteLength(WmfExtTextOut objectItem) {
        // The byte length is twice the character count, calculated in int arithmetic.
        return objectItem.getStringLength() * 2;
    }
}
