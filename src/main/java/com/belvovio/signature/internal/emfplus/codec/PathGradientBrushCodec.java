/*
 * Reads and writes path gradient brush data: flags, wrap mode, center color, center point, a
 * counted list of surrounding colors, boundary data, and optional data. Flag bit 0x01 decides
 * whether the boundary is a path or a list of points. ArgumentValue decides from the same flags
 * whether an optional tail follows, and decodes it.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBoundaryBase;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBoundaryPathData;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBoundaryPointData;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPathGradientBrushData;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.lang.Operators;

/**
 * PathGradientBrush.
 * 
 */
public final class PathGradientBrushCodec
{
    public static EmfPlusPathGradientBrushData read(BinaryReader reader)
    {
        EmfPlusPathGradientBrushData result = new EmfPlusPathGradientBrushData();

        result.setBrushDataFlags(reader.readInt());
        result.setWrapMode(reader.readInt());
        result.setCenterArgb32Color(IntCodec.readInt(reader));
        result.setCenterPointF(PointFCodec.readPoint(reader));
        // The count is read first because Java evaluates arguments left to right, and that many
        // colors follow it.
        result.setSurroundingArgb32Colors(IntCodec.readInts(reader.readInt(), reader));

        EmfPlusBoundaryBase boundaryData;
        // Bit 0x01 set, as in flags 0x0001, reads path boundary data; clear, as in 0x0000, reads
        // point boundary data.
        if ((result.getBrushDataFlags() & 1) == 1)
        {
            boundaryData = BoundaryPathDataCodec.read(reader);
        }
        else
        {
            boundaryData = BoundaryPointDataCodec.read(reader);
        }

        result.setBoundaryData(boundaryData);

        // With no optional bit set, as with flags 0x0001, the optional data is left unassigned
        // here.
        if (ArgumentValue.hasOptionalData(result.getBrushDataFlags()))
        {
            result.setOptionalData(ArgumentValue.read(result.getBrushDataFlags(), reader));
        }

        return result;
    }

    public static void write(EmfPlusPathGradientBrushData brush, BinaryWriter writer, EmfWriteContext context)
    {
        writer.writeInt(brush.getBrushDataFlags());
        writer.writeInt(brush.getWrapMode());
        IntCodec.writeInt(brush.getCenterArgb32Color(), writer);
        PointFCodec.writePoint(brush.getCenterPointF(), writer);
        writer.writeInt(brush.getSurroundingArgb32Colors().length);
        IntCodec.writeInts(brush.getSurroundingArgb32Colors(), writer);

        // Uses the same bit test as read, so the boundary type written is the one read will
        // expect.
        if ((brush.getBrushDataFlags() & 1) == 1)
        {
            BoundaryPathDataCodec.write(Operators.as(brush.getBoundaryData(), EmfPlusBoundaryPathData.class), writer);
        }
        else
        {
            BoundaryPointDataCodec.write(Operators.as(brush.getBoundaryData(), EmfPlusBoundaryPointData.class), writer);
        }

        // Optional data is written only under the same condition read uses, keeping the stream
        // aligned.
        if (ArgumentValue.hasOptionalData(brush.getBrushDataFlags()))
        {
            ArgumentValue.write(brush.getOptionalData(), brush.getBrushDataFlags(), writer);
        }
    }

    private PathGradientBrushCodec()
    {
    }
}
