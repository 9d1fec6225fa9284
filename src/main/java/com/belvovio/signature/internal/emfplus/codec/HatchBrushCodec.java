/*
 * Reads and writes hatch brush data as a hatch style followed by foreground and background ARGB
 * colors. Write emits the fields in the order read consumes them, so the two must change together.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusHatchBrushData;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;

/**
 * Hatch brush data.
 * 
 */
public final class HatchBrushCodec
{
    public static EmfPlusHatchBrushData read(BinaryReader reader)
    {
        EmfPlusHatchBrushData result = new EmfPlusHatchBrushData();

        result.setHatchStyle(reader.readInt());
        // Foreground precedes background in the stream; swapping these two reads would exchange
        // the colors.
        result.setForeArgb32Color(IntCodec.readInt(reader));
        result.setBackArgb32Color(IntCodec.readInt(reader));
        return result;
    }

    public static void write(EmfPlusHatchBrushData data, BinaryWriter writer)
    {
        writer.writeInt(data.getHatchStyle());
        IntCodec.writeInt(data.getForeArgb32Color(), writer);
        IntCodec.writeInt(data.getBackArgb32Color(), writer);
    }

    private HatchBrushCodec()
    {
    }
}
