/*
 * Holds the white point and the red, green and blue primaries as Point2 values and packs them into
 * a payload that PngChunk.writeTo frames. Each setter calls copyTo on the passed point with the
 * chunk's own Point2 as target. Each getter returns that held object, so changes made through a
 * getter change what is written.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ChromaticitiesChunk extends PngChunk {
    private Point2 blue = new Point2();
    private Point2 green = new Point2();
    private Point2 red = new Point2();
    private Point2 whitePoint = new Point2();

    public Point2 getBlue() {
        return this.blue;
    }

    public void setBlue(Point2 value) {
        value.copyTo(this.blue);
    }

    public Point2 getGreen() {
        return this.green;
    }

    public void setGreen(Point2 value) {
        value.copyTo(this.green);
    }

    public Point2 getRed() {
        return this.red;
    }

    public void setRed(Point2 value) {
        value.copyTo(this.red);
    }

    public Point2 getWhitePoint() {
        return this.whitePoint;
    }

    public void setWhitePoint(Point2 value) {
        value.copyTo(this.whitePoint);
    }

    @Override
    protected byte[] buildPayload() {
        // Thirty-six bytes: the 4-byte type code, then eight 4-byte values in the order white
        // point, red, green, blue, each as x then y. For example, red's y lands at offset 16.
        byte[] array = new byte[36];
        // This type code is the same literal as PngChunkType.CHROMATICITIES.
        ByteOrderUtils.writeUInt32(1665684045L, array, 0);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.whitePoint.getX()), 9), array, 4);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.whitePoint.getY()), 9), array, 8);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.red.getX()), 9), array, 12);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.red.getY()), 9), array, 16);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.green.getX()), 9), array, 20);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.green.getY()), 9), array, 24);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.blue.getX()), 9), array, 28);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.blue.getY()), 9), array, 32);
        return array;
    }
}
