/*
 * Reads and writes linear gradient brush data in this order: flags, wrap mode, bounding rectangle,
 * start and end ARGB colors, two reserved ints, and then optional data decoded by
 * applyMaterialDefaults under the same flags.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusLinearGradientBrushData;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;

/**
 * Linear gradient brush data.
 * 
 */
public final class LinearGradientBrushCodec
{
    public static EmfPlusLinearGradientBrushData read(BinaryReader reader)
    {
        EmfPlusLinearGradientBrushData result = new EmfPlusLinearGradientBrushData();

        result.setBrushDataFlags(reader.readInt());
        result.setWrapMode(reader.readInt());
        result.setRectF(RectFCodec.readRectF(reader));
        result.setStartArgb32Color(IntCodec.readInt(reader));
        result.setEndArgb32Color(IntCodec.readInt(reader));
        // Both reserved values are discarded, and write emits zeros in their place.
        reader.readInt(); /* // Reserved */
        reader.readInt(); /* // Reserved */
        // Optional data is always handed to applyMaterialDefaults, which reads nothing when no
        // relevant bit is set. With flags 0 the result is an empty object whose blend pattern is
        // null.
        result.setOptionalData(applyMaterialDefaults.read(result.getBrushDataFlags(), reader));
        return result;
    }

    public static void write(EmfPlusLinearGradientBrushData data, BinaryWriter writer)
    {
        writer.writeInt(data.getBrushDataFlags());
        writer.writeInt(data.getWrapMode());
        RectFCodec.writeRectF(data.getRectF(), writer);
        IntCodec.writeInt(data.getStartArgb32Color(), writer);
        IntCodec.writeInt(data.getEndArgb32Color(), writer);
        writer.writeInt(0); /* // Reserved */
        writer.writeInt(0); /* // Reserved */
        applyMaterialDefaults.write(data.getOptionalData(), data.getBrushDataFlags(), writer);
    }

    private LinearGradientBrushCodec()
    {
    }
}
