/*
 * Serializes a path record: header flags, point count, flags and reserved value, then the point
 * array in one of three encodings chosen by flag bits, then one byte per point type, then any
 * alignment padding. PrefixedBlockSerializer and PrefixedWrapperSerializer call it for nested
 * paths.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.PathPointData;
import com.belvovio.signature.internal.emfplus.PathPointType;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing.convert2.DrawingRecordConverter;

public class ArrayInfoSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final PathData pathData = (PathData)obj;
        com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeCellFlags(pathData.getHeaderFlags(), writer);
        // Masking into a long keeps the int's bit pattern as an unsigned value, so a negative
        // count is not sign-extended.
        writer.write(pathData.getPointCount() & 0xFFFFFFFFL);
        writer.write(pathData.getFlags());
        writer.write(pathData.getReserved());
        // Bit 11 is tested before bit 14, so when both are set the points go through
        // writeShortPairs as PointI values. With neither set they go through writeIntPairs as
        // PointF2.
        if (DrawingRecordConverter.testBit(pathData.getFlags(), 11)) {
            com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeShortPairs(TypeHelper.cast(pathData.getPathPoints(), PointI[].class), writer);
        }
        else if (DrawingRecordConverter.testBit(pathData.getFlags(), 14)) {
            com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeIndexPairs(TypeHelper.cast(pathData.getPathPoints(), ShortPoint[].class), writer);
        }
        else {
            com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeIntPairs(TypeHelper.cast(pathData.getPathPoints(), PointF2[].class), writer);
        }
        // The same bit 11 decides how the point-type entries are cast. The byte cast keeps only
        // the low 8 bits of each flags value, so each type costs one byte.
        if (DrawingRecordConverter.testBit(pathData.getFlags(), 11)) {
            for (int i = 0; i < pathData.getPathPointTypes().length; ++i) {
                writer.write((byte)((PathPointData)pathData.getPathPointTypes()[i]).getFlags());
            }
        }
        else {
            for (int i = 0; i < pathData.getPathPointTypes().length; ++i) {
                writer.write((byte)((PathPointType)pathData.getPathPointTypes()[i]).getFlags());
            }
        }
        // Padding is optional: a null or empty array writes nothing.
        if (pathData.getAlignmentPadding() != null && pathData.getAlignmentPadding().length > 0) {
            writer.write(pathData.getAlignmentPadding());
        }
    }
}
