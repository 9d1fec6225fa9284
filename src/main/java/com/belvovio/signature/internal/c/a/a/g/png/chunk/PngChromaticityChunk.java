/*
 * Holds the white point and the red, green and blue primaries as Points and serializes them as a
 * cHRM chunk of eight 32-bit values after the type code. The constructor allocates the four
 * Points, and each setter writes into the existing instance through deepCopyTo instead of
 * replacing the field, so the fields are never null.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.libs.imaging.core.Point;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngChromaticityChunk extends PngChunk {
    private Point blue;
    private Point green;
    private Point red;
    private Point whitePoint;

    public PngChromaticityChunk() {
        this.blue = new Point();
        this.green = new Point();
        this.red = new Point();
        this.whitePoint = new Point();
    }

    /**
     * A null argument fails with NullPointerException, since deepCopyTo is called on it; the same
     * holds for the other three setters.
     */
    public void setBlue(Point value) {
        value.deepCopyTo(this.blue);
    }

    public void setGreen(Point value) {
        value.deepCopyTo(this.green);
    }

    public void setRed(Point value) {
        value.deepCopyTo(this.red);
    }

    public void setWhitePoint(Point value) {
        value.deepCopyTo(this.whitePoint);
    }

    @Override
    protected byte[] getChunkData() {
        // 36 bytes: 4 for the type code plus eight 4-byte values in the order white x, white y,
        // red x, red y, green x, green y, blue x, blue y.
        byte[] data = new byte[36];
        ByteConverter.writeUint32(1665684045L, data, 0);
        // Each coordinate is widened to long and masked to 32 bits, so a negative value such as -1
        // is written as 4294967295.
        ByteConverter.writeUint32((long) this.whitePoint.getX() & 4294967295L, data, 4);
        ByteConverter.writeUint32((long) this.whitePoint.getY() & 4294967295L, data, 8);
        ByteConverter.writeUint32((long) this.red.getX() & 4294967295L, data, 12);
        ByteConverter.writeUint32((long) this.red.getY() & 4294967295L, data, 16);
        ByteConverter.writeUint32((long) this.green.getX() & 4294967295L, data, 20);
        ByteConverter.writeUint32((long) this.green.getY() & 4294967295L, data, 24);
        ByteConverter.writeUint32((long) this.blue.getX() & 4294967295L, data, 28);
        ByteConverter.writeUint32((long) this.blue.getY() & 4294967295L, data, 32);
        return data;
    }
}
