/*
 * Writes a RectangleData as X, Y, width and height in that order, the same layout
 * FourValueSerializer uses for RectangleF2.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class QuadValueSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final RectangleData rectData = (RectangleData)obj;
        writer.write(rectData.getX());
        writer.write(rectData.getY());
        writer.write(rectData.getWidth());
        writer.write(rectData.getHeight());
    }
}
