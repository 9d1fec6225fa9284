/*
 * Serializes a LogFont record as five int metrics, seven further fields written through the plain
 * write overloads, the pitch-and-family style, and a fixed-size face name field.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.buffer3.Encoding2;

public class ExtendedInfoWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        LogFont item = (LogFont) record;

        writer.writeInt(item.getHeight());
        writer.writeInt(item.getWidth());
        writer.writeInt(item.getEscapement());
        writer.writeInt(item.getOrientation());
        writer.writeInt(item.getWeight());
        writer.write(item.getItalic());
        writer.write(item.getUnderline());
        writer.write(item.getStrikeOut());
        writer.write(item.getCharSet());
        writer.write(item.getOutPrecision());
        writer.write(item.getClipPrecision());
        writer.write(item.getQuality());
        writer.write(item.getPitchAndFamily().getStyle());
        // The face name is written into a fixed 64-byte field
        final byte[] faceNameBytes = new byte[64];
        Encoding2.getEncoding().getBytes(item.getFaceName(), 0, item.getFaceName().length(), faceNameBytes, 0);
        writer.write(faceNameBytes);
    }
}
