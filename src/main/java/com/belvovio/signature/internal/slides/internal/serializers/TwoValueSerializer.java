/*
 * Writes a PointF2 as X then Y, with no header.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TwoValueSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final PointF2 pointF = (PointF2)obj;
        writer.write(pointF.getX());
        writer.write(pointF.getY());
    }
}
