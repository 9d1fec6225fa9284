/*
 * Decodes and encodes the optional tail of a path gradient brush, driven by brush data flags that
 * have already been read. Reading and writing follow one order: transform matrix, then one blend
 * pattern, then focus scale data, each present only when its flag bit is set. Both directions must
 * be given the same flags for the stream to line up.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBlendBase;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBlendColors;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBlendFactors;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPathGradientBrushOptionalData;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.lang.Operators;

/**
 * Path gradient brush optional data.
 * 
 */
public final class ArgumentValue
{
    /**
     * Mask 0x00de tests bits 0x02, 0x04, 0x08, 0x10, 0x40 and 0x80 but not bit 0x01, which the
     * path gradient codec uses to pick the boundary type; flags 0x0001 give false, 0x0041 give
     * true.
     */
    public static boolean hasOptionalData(int brushDataFlags)
    {
        return (brushDataFlags & 0x00de) != 0;
    }

    public static EmfPlusPathGradientBrushOptionalData read(int brushDataFlags, BinaryReader reader)
    {
        EmfPlusPathGradientBrushOptionalData result = new EmfPlusPathGradientBrushOptionalData();

        if ((brushDataFlags & 0x0002) == 0x0002)
        {
            result.setTransformMatrix(MatrixCodec.readMatrix(reader));
        }

        EmfPlusBlendBase blendPattern = null;
        // Either bit 0x04 or 0x08 means one blend pattern follows, and bit 0x08 wins: 0x0004 reads
        // blend colors, while 0x0008 and 0x000C both read blend factors.
        if ((brushDataFlags & 0x000C) != 0)
        {
            if ((brushDataFlags & 0x0008) == 0)
            {
                // blend colors
                blendPattern = BlendColorsCodec.readBlendColors(reader);
            }
            else
            {
                // blend factors
                blendPattern = PathRecorder.read(reader);
            }
        }

        // Assigned even when no blend bit is set, leaving the pattern null in that case.
        result.setBlendPattern(blendPattern);

        if ((brushDataFlags & 0x0040) == 0x0040)
        {
            result.setFocusScaleData(FocusScaleDataCodec.read(reader));
        }

        return result;
    }

    public static void write(EmfPlusPathGradientBrushOptionalData data, int brushDataFlags, BinaryWriter writer)
    {
        if ((brushDataFlags & 0x0002) == 0x0002)
        {
            MatrixCodec.writeMatrix(data.getTransformMatrix(), writer);
        }

        // Mirrors the read branches, and the stored pattern is passed on as whichever type the
        // flags select.
        if ((brushDataFlags & 0x000C) != 0)
        {
            if ((brushDataFlags & 0x0008) == 0)
            {
                // blend colors
                BlendColorsCodec.writeBlendColors(Operators.as(data.getBlendPattern(), EmfPlusBlendColors.class), writer);
            }
            else
            {
                // blend factors
                PathRecorder.write(Operators.as(data.getBlendPattern(), EmfPlusBlendFactors.class), writer);
            }
        }

        if ((brushDataFlags & 0x0040) == 0x0040)
        {
            FocusScaleDataCodec.write(data.getFocusScaleData(), writer);
        }
    }

    private ArgumentValue()
    {
    }
}
