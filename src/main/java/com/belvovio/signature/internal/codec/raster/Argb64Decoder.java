/*
 * Decodes eight-byte pixels into one packed 32-bit value for RowDecoder.decodeGeneric, while
 * decodeRow keeps AlphaBlendDecoder's raw 16-bit callback.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;

public class Argb64Decoder extends AlphaBlendDecoder {

    public Argb64Decoder(RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok, imageInfo);
    }

    @Override
    protected int toSample(ByteCursor cursor) {
        int b1 = 0xFF & cursor.readByte();
        int b2 = 0xFF & cursor.readByte();
        int b3 = 0xFF & cursor.readByte();
        int b4 = 0xFF & cursor.readByte();
        int b5 = 0xFF & cursor.readByte();
        int b6 = 0xFF & cursor.readByte();
        int b7 = 0xFF & cursor.readByte();
        int b8 = 0xFF & cursor.readByte();
        // Each of the first three little-endian pairs is narrowed to 8 bits by
        // LookupTables.scale16To8 and masked to 0..255.
        int c1 = LookupTables.scale16To8((b2 << 8) | b1) & 0xFF;
        int c2 = LookupTables.scale16To8((b4 << 8) | b3) & 0xFF;
        int c3 = LookupTables.scale16To8((b6 << 8) | b5) & 0xFF;
        // The last pair goes to blendChannel with its low byte as alpha and its high byte as
        // channel. Its result fills the top byte, and the first pair ends up in the lowest byte.
        int c4 = blendChannel(b7, b8);
        return (c4 << 24) | (c3 << 16) | (c2 << 8) | c1;
    }
}
