/*
 * Builds the pHYs chunk body from the X and Y pixels-per-unit values and the unit specifier, all
 * set through setters and zero by default.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;

public class PhysicalDimensionsChunk extends PngChunk {

    private int pixelsPerUnitX;
    private int pixelsPerUnitY;
    private int unitSpecifier;

    public void setPixelsPerUnitX(int pixelsPerUnitX) {
        this.pixelsPerUnitX = pixelsPerUnitX;
    }

    public void setPixelsPerUnitY(int pixelsPerUnitY) {
        this.pixelsPerUnitY = pixelsPerUnitY;
    }

    public void setUnitSpecifier(int unitSpecifier) {
        this.unitSpecifier = unitSpecifier;
    }

    @Override
    protected byte[] getBody() {
        int type = 0x70485973; //pHYs
        // Thirteen bytes: the tag, then X and Y as four bytes each at offsets 4 and 8, then the
        // unit byte at 12.
        byte[] body = new byte[13];
        ByteConverter.writeLong(type, body, 0);
        ByteConverter.writeLong(TypeUtils.toLong(this.pixelsPerUnitX, 9), body, 4);
        ByteConverter.writeLong(TypeUtils.toLong(this.pixelsPerUnitY, 9), body, 8);
        body[12] = TypeUtils.toByte(this.unitSpecifier, 9);

        return body;
    }
}
