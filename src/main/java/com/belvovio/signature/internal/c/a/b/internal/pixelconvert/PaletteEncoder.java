/*
 * Encodes a packed ARGB pixel by passing each colour channel and its alpha through
 * JavaImageHelper's 8-to-64p lookup table, writing two bytes per channel in blue, green, red
 * order. Alpha is then scaled and written in the same two-byte form that MappedEncoder uses. The
 * sample-copy visitor comes from EncoderBase.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;

public class PaletteEncoder extends EncoderBase {
    public PaletteEncoder(RasterImage2 source, BitmapLockInfo lockInfo) {
        super(source, lockInfo);
    }

    @Override
    protected void writePixel(int pixel, ByteStream reader) {
        int a = pixel >> 24 & 0xff;
        int r = pixel >> 16 & 0xff;
        int g = pixel >> 8 & 0xff;
        int b = pixel & 0xff;
        writeMapped(reader, b, a);
        writeMapped(reader, g, a);
        writeMapped(reader, r, a);

        // For example a=255 gives 8160, which is written as 8160%255=0 and then 8160/255=32.
        int opacity = (a & 0xff) << 5;
        reader.writeByte( (byte) (opacity % 255));
        reader.writeByte( (byte) (opacity / 255 & 0xff));
    }

    private void writeMapped(ByteStream reader, int value, int alpha) {
        // The table index puts the channel in the high byte and alpha in the low byte; for example
        // value 0x80 with alpha 0xFF reads entry 0x80FF.
        int mapped = JavaImageHelper.getMap8to64p()[(value << 8 | alpha) & 0xffff];
        // The mapped value is written high byte first, the reverse of the low-first order used by
        // EncoderBase's visitor.
        reader.writeByte( (byte) ((mapped >> 8) & 0xff));
        reader.writeByte( (byte) (mapped & 0xff));
    }


}
