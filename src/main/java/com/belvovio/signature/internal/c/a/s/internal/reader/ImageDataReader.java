/*
 * Reads path data: a graphics version, a point count, flags, and a reserved short. Flag bits then
 * pick the point encoding. Next comes one type byte per point, then padding to a 4-byte boundary.
 * Bit 11 of the flags controls both the point format and the point-type class, so the two choices
 * always agree. Bit 14 only changes the point format.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.drawing.convert2.DrawingRecordConverter;
import com.belvovio.signature.internal.emfplus.GraphicsVersion;
import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.PathPointData;
import com.belvovio.signature.internal.emfplus.PathPointType;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;

public class ImageDataReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final PathData pathData = new PathData();
        final GraphicsVersion graphicsVersion = new GraphicsVersion();
        graphicsVersion.read(binaryReader.readInt32());
        pathData.setVersion(graphicsVersion);
        pathData.setPointCount(binaryReader.readUInt32());
        // Keeps the count within int range so the later casts to int for array sizes are exact.
        if (pathData.getPointCount() < 0 || pathData.getPointCount() > Integer.MAX_VALUE) {
            throw new WmfStrictException("Invalid path point count");
        }
        final short flags = binaryReader.readInt16();
        pathData.setFlags(flags);
        pathData.setReserved(binaryReader.readInt16());
        ObjectData[] pathPoints;
        // Bit 11 is tested first, so when both bit 11 and bit 14 are set, the bit-11 format is
        // used.
        if (DrawingRecordConverter.testBit(flags, 11)) {
            pathPoints = RecordArrayReader.readPointsForFlag11(pathData.getPointCount(), binaryReader);
        }
        else if (DrawingRecordConverter.testBit(flags, 14)) {
            pathPoints = RecordArrayReader.readPointsForFlag14(pathData.getPointCount(), binaryReader);
        }
        else {
            pathPoints = RecordArrayReader.readPoints(pathData.getPointCount(), binaryReader);
        }
        pathData.setPathPoints(pathPoints);
        ObjectData[] pathPointTypes;
        if (DrawingRecordConverter.testBit(flags, 11)) {
            // Each point has one type byte, masked to 0 to 255. The same applies in the other
            // branch below.
            final PathPointData[] array2 = new PathPointData[(int)pathData.getPointCount()];
            for (int i = 0; i < array2.length; ++i) {
                final PathPointData pathPointData = new PathPointData();
                pathPointData.setFlags(binaryReader.readByte() & 0xFF);
                array2[i] = pathPointData;
            }
            pathPointTypes = array2;
        }
        else {
            final PathPointType[] array3 = new PathPointType[(int)pathData.getPointCount()];
            for (int j = 0; j < array3.length; ++j) {
                final PathPointType pathPointType = new PathPointType();
                pathPointType.setData(binaryReader.readByte() & 0xFF);
                array3[j] = pathPointType;
            }
            pathPointTypes = array3;
        }
        pathData.setPathPointTypes(pathPointTypes);
        // padding up to the next 4-byte boundary
        final int n = 0x3 & 4 - (int)binaryReader.getBaseStream().getPosition();
        if (n > 0) {
            pathData.setAlignmentPadding(binaryReader.readBytes(n));
        }
        return pathData;
    }
}
