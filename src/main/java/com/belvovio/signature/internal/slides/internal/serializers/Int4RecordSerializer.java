/*
 * Writes a color as four components in blue, green, red, alpha order. It is used for gradient and
 * solid brush colors.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class Int4RecordSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final ArgbColor color = (ArgbColor)obj;
        // This order is the layout on the stream, not the usual ARGB reading order.
        writer.write(color.getBlue());
        writer.write(color.getGreen());
        writer.write(color.getRed());
        writer.write(color.getAlpha());
    }
}
