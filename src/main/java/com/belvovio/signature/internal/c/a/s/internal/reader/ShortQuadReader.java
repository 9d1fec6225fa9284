/*
 * Reads a rectangle as four signed 16-bit values: X, Y, width, height. Eight bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ShortQuadReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final RectangleData rectangleData = new RectangleData();
        rectangleData.setX(binaryReader.readInt16());
        rectangleData.setY(binaryReader.readInt16());
        rectangleData.setWidth(binaryReader.readInt16());
        rectangleData.setHeight(binaryReader.readInt16());
        return rectangleData;
    }
}
