/*
 * Moves a pie record between the stream and a WmfPie made of two radial points and a bounding
 * rectangle. readRecord reads the second radial, then the first, then the rectangle through
 * readRectangleFlipped. writeRecord writes them in the same sequence, using writeRectangleReversed
 * for the rectangle. Objects of another type cause an ArgumentException in either method.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPie;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class PieHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfPie o = TypeHelper.tryCast(wmfObject, WmfPie.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // Radial2 comes before radial1 in the body, so the setters are called in that order rather
        // than by number.
        o.setRadial2(reader.readPointYX());
        o.setRadial1(reader.readPointYX());
        o.setRectangle(reader.readRectangleFlipped());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfPie o = TypeHelper.tryCast(wmfObject, WmfPie.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // The write order mirrors readRecord: radial2, radial1, then the rectangle.
        writer.writePointYx(o.getRadial2());
        writer.writePointYx(o.getRadial1());
        writer.writeRectangleReversed(o.getRectangle());
    }
}
