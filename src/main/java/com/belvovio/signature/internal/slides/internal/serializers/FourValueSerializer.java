/*
 * Writes a rectangle as X, Y, width and height in that order. ExtendedRecordSerializer uses it for
 * the gradient brush rectangle.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FourValueSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final RectangleF2 rectF = (RectangleF2)obj;
        writer.write(rectF.getX());
        writer.write(rectF.getY());
        writer.write(rectF.getWidth());
        writer.write(rectF.getHeight());
    }
}
