/*
 * Reads and writes the optional tail of a linear gradient brush under brush data flags already
 * read. Bit 0x02 adds a transform matrix. Bits 0x04, 0x08 and 0x10 together choose which blend
 * patterns follow and which of two array slots they fill. Write walks the same branches as read,
 * so both must be given the same flags and kept in step.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBlendBase;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBlendColors;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBlendFactors;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusLinearGradientBrushOptionalData;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.lang.Operators;

/**
 * Emf plus linear gradient brush optional data
 * 
 */
public final class applyMaterialDefaults
{
    public static EmfPlusLinearGradientBrushOptionalData read(int brushDataFlags, BinaryReader reader)
    {
        EmfPlusLinearGradientBrushOptionalData result = new EmfPlusLinearGradientBrushOptionalData();

        // Any flags with bit 0x02 set, such as 0x0002, read a matrix before any blend data.
        if ((brushDataFlags & 0x0002) > 0)
        {
            result.setTransformMatrix(MatrixCodec.readMatrix(reader));
        }

        // The two slots hold up to two patterns, and which slot a pattern lands in depends on the
        // flags, so a single pattern can sit in either one.
        EmfPlusBlendBase[] blendPattern = new EmfPlusBlendBase[2];
        if ((brushDataFlags & 0x0004) == 0)
        {
            // With 0x04 clear, bits 0x08 and 0x10 decide. Flags 0x0008 and 0x0010 each read one
            // factor set into slot 1, 0x0018 reads two with slot 0 first, and 0x0000 reads none.
            if((brushDataFlags & 0x0008) != 0)
            {
                if ((brushDataFlags & 0x0010) == 0)
                {
                    // blend factors
                    blendPattern[1] = PathRecorder.read(reader);
                }
                else
                {
                    // blend factors
                    blendPattern[0] = PathRecorder.read(reader);
                    blendPattern[1] = PathRecorder.read(reader);
                }
            }
            else if ((brushDataFlags & 0x0010) != 0)
            {
                // blend factors
                blendPattern[1] = PathRecorder.read(reader);
            }
        }
        else
        {
            // With 0x04 set, only a clear 0x08 reads anything. Flags 0x0004 read blend colors into
            // slot 0, 0x0014 read factors into slot 0, and 0x000C or 0x001C read nothing.
            if ((brushDataFlags & 0x0008) == 0)
            {
                if ((brushDataFlags & 0x0010) == 0)
                {
                    // blend colors
                    blendPattern[0] = BlendColorsCodec.readBlendColors(reader);
                }
                else
                {
                    // blend factors
                    blendPattern[0] = PathRecorder.read(reader);
                }
            }
        }

        // When no pattern was read, the field is null rather than a two-slot array of nulls.
        result.setBlendPattern(blendPattern[0] == null && blendPattern[1] == null ? null : blendPattern);
        return result;
    }

    public static void write(EmfPlusLinearGradientBrushOptionalData data, int brushDataFlags, BinaryWriter writer)
    {
        if ((brushDataFlags & 0x0002) > 0)
        {
            MatrixCodec.writeMatrix(data.getTransformMatrix(), writer);
        }

        // The array is indexed only in branches that read would have filled, using the same slot
        // for each flag combination.
        EmfPlusBlendBase[] blendPattern = data.getBlendPattern();
        if ((brushDataFlags & 0x0004) == 0)
        {
            if((brushDataFlags & 0x0008) != 0)
            {
                if ((brushDataFlags & 0x0010) == 0)
                {
                    // blend factors
                    PathRecorder.write(Operators.as(blendPattern[1], EmfPlusBlendFactors.class), writer);
                }
                else
                {
                    // blend factors
                    PathRecorder.write(Operators.as(blendPattern[0], EmfPlusBlendFactors.class), writer);
                    PathRecorder.write(Operators.as(blendPattern[1], EmfPlusBlendFactors.class), writer);
                }
            }
            else if ((brushDataFlags & 0x0010) != 0)
            {
                // blend factors
                PathRecorder.write(Operators.as(blendPattern[1], EmfPlusBlendFactors.class), writer);
            }
        }
        else
        {
            if ((brushDataFlags & 0x0008) == 0)
            {
                if ((brushDataFlags & 0x0010) == 0)
                {
                    // blend colors
                    BlendColorsCodec.writeBlendColors(Operators.as(blendPattern[0], EmfPlusBlendColors.class), writer);
                }
                else
                {
                    // blend factors
                    PathRecorder.write(Operators.as(blendPattern[0], EmfPlusBlendFactors.class), writer);
                }
            }
        }
    }

    private applyMaterialDefaults()
    {
    }
}
