/*
 * Writes a gradient brush: flags and wrap mode as unsigned values, a four-value rectangle, start
 * and end colors, and two reserved ints. It then writes optional data whose layout
 * CffFdSelectReader picks from the same brush flags.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.GradientBrushData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ExtendedRecordSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final GradientBrushData gradientBrush = (GradientBrushData)obj;
        writer.write(gradientBrush.getBrushDataFlags() & 0xFFFFFFFFL);
        writer.write(gradientBrush.getWrapMode() & 0xFFFFFFFFL);
        new FourValueSerializer().write(gradientBrush.getRectF(), writer);
        new Int4RecordSerializer().write(gradientBrush.getStartColor(), writer);
        new Int4RecordSerializer().write(gradientBrush.getEndColor(), writer);
        writer.writeInt(gradientBrush.getReserved1());
        writer.writeInt(gradientBrush.getReserved2());
        // Passing the flags ties the optional section to the bits written at the start of the
        // record.
        new CffFdSelectReader(gradientBrush.getBrushDataFlags()).write(gradientBrush.getOptionalData(), writer);
    }
}
