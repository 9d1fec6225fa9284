/*
 * Holds the white point and the red, green and blue primaries of a chromaticity chunk as four
 * IntPoint objects, and serializes them for Chunk.writeTo. The copy methods pass the stored points
 * to outside points, and the getters hand out the stored objects themselves. Changes made through
 * either therefore show up in the next encode. encode lays out the type code followed by eight
 * four-byte big-endian values.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ChromaticityChunk extends Chunk {

    private IntPoint blue, green, red, whitePoint;

    /**
     * All four points are created up front, and the fields are never reassigned, so encode never
     * meets a null point even if no copy method is called.
     */
    public ChromaticityChunk() {
        this.blue = new IntPoint();
        this.green = new IntPoint();
        this.red = new IntPoint();
        this.whitePoint = new IntPoint();
    }

    public void copyBlueTo(IntPoint point) {
        // Hands the stored point to point.copyTo, so IntPoint.copyTo decides which way the values
        // move; the other three copy methods follow the same pattern.
        point.copyTo(this.blue);
    }

    public void copyGreenTo(IntPoint point) {
        point.copyTo(this.green);
    }

    public void copyRedTo(IntPoint point) {
        point.copyTo(this.red);
    }

    public void copyWhitePointTo(IntPoint point) {
        point.copyTo(this.whitePoint);
    }

    public IntPoint getBlue() {
        return blue;
    }

    public IntPoint getGreen() {
        return green;
    }

    public IntPoint getRed() {
        return red;
    }

    public IntPoint getWhitePoint() {
        return whitePoint;
    }

    @Override
    protected byte[] encode() {
        // 36 bytes: 4 for the type code plus 8 coordinates of 4 bytes each, in the order white
        // point, red, green, blue, each as x then y, so writeTo records a length of 32.
        byte[] data = new byte[36];
        BigEndianBytes.writeUInt32(ChunkType.CHROMATICITY, data, 0);

        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (whitePoint.getXCoordinate()), 9), data, 4);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (whitePoint.getYCoordinate()), 9), data, 8);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (red.getXCoordinate()), 9), data, 12);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (red.getYCoordinate()), 9), data, 16);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (green.getXCoordinate()), 9), data, 20);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (green.getYCoordinate()), 9), data, 24);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (blue.getXCoordinate()), 9), data, 28);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (blue.getYCoordinate()), 9), data, 32);

        return data;
    }

}
