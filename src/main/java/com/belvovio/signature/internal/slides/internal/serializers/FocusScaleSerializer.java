/*
 * Writes focus scales: the count as an unsigned value, then the X and Y scales. FlagsSerializer
 * calls it when bit 0x40 is set.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.FocusScales;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FocusScaleSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final FocusScales focusScales = (FocusScales)obj;
        writer.write(focusScales.getFocusScaleCount() & 0xFFFFFFFFL);
        writer.write(focusScales.getFocusScaleX());
        writer.write(focusScales.getFocusScaleY());
    }
}
