/*
 * Writes a solid brush, which consists only of its color, in the blue, green, red, alpha layout of
 * Int4RecordSerializer.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.SolidBrushData;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class WrapperSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final SolidBrushData brushData = (SolidBrushData)obj;
        new Int4RecordSerializer().write(brushData.getColor(), writer);
    }
}
