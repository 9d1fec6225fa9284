/*
 * Decodes pixels stored as four 16-bit little-endian channels in blue, green, red, alpha order
 * into one packed 8-bit ARGB int. Each colour channel is paired with both alpha bytes and looked
 * up through JavaImageHelper.getColorFrom64PArgb. The red lookup also supplies the final alpha,
 * from bits 8 to 15 of its result. When a lookup throws IllegalStateException, the channel is
 * reduced with as8BitColorComponent and divided by the combined alpha. A failure on green or blue
 * resets alpha to the combined value.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;

public class Argb64Decoder extends AbstractSixteenBitConverter {
    public Argb64Decoder(RasterImage2 source, BitmapLockInfo lockInfo, RasterTarget pixelData) {
        super(source, lockInfo, pixelData);
    }

    @Override
    protected int readPixel(ByteStream reader) {
        // The eight reads must stay in this order, because the stream is consumed sequentially: B1
        // is the low byte of blue, and A2 is the high byte of alpha.
        int B1 = reader.readByte() & 0xff;
        int B2 = reader.readByte() & 0xff;
        int G1 = reader.readByte() & 0xff;
        int G2 = reader.readByte() & 0xff;
        int R1 = reader.readByte() & 0xff;
        int R2 = reader.readByte() & 0xff;
        int A1 = reader.readByte() & 0xff;
        int A2 = reader.readByte() & 0xff;
        int a = combineBits(A1, A2);

        int a0 = a;
        int r;
        int g;
        int b;
        // each channel falls back to manual un-premultiplication when the lookup fails
        try {
            // Alpha's two bytes fill the high 16 bits and red's fill the low 16; for example
            // A2=0x12, A1=0x34, R2=0x56 and R1=0x78 give 0x12345678.
            int c = A2 << 24 | A1 << 16 | R2 << 8 | R1;
            c = JavaImageHelper.getColorFrom64PArgb(c);
            // Only the red lookup sets a0, so the alpha of the result comes from this call unless
            // a later fallback overwrites it.
            a0 = c >> 8 & 0xff;
            r = c & 0xff;
        } catch (IllegalStateException e) {
            r = JavaImageHelper.as8BitColorComponent(R2 << 8 | R1) & 0xff;

            if (a != 0) {
                // A zero alpha skips the division, which avoids dividing by zero and leaves the
                // reduced value as is; for example r=128 with a=255 stays 128 (128*255/255).
                r = r * 255 / a;
            }
        }

        try {
            int c = A2 << 24 | A1 << 16 | G2 << 8 | G1;
            c = JavaImageHelper.getColorFrom64PArgb(c);
            g = c & 0xff;
        } catch (IllegalStateException e) {
            // Any green failure discards the alpha taken from the red lookup and goes back to
            // combineBits' value.
            a0 = a;
            g = JavaImageHelper.as8BitColorComponent(G2 << 8 | G1) & 0xff;

            if (a != 0) {
                g = g * 255 / a;
            }
        }

        try {
            int c = A2 << 24 | A1 << 16 | B2 << 8 | B1;
            c = JavaImageHelper.getColorFrom64PArgb(c);
            b = c & 0xff;
        } catch (IllegalStateException e) {
            a0 = a;
            b = JavaImageHelper.as8BitColorComponent(B2 << 8 | B1) & 0xff;

            if (a != 0) {
                b = b * 255 / a;
            }
        }
        a = a0;
        // The result is packed with alpha in bits 24 to 31, then red, green and blue; the channels
        // are not masked again here.
        int value = a << 24 | r << 16 | g << 8 | b;
        return value;
    }
}
