package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

/**
 * Class converts 48 bit color into ARGB.
 */
public class Rgb48ColorReader extends TileRenderer {
    /**
     * Initialize converter.
     *
     * @param image    image
     * @param lockInfo info
     * @param target   dispose target.
     */
    public Rgb48ColorReader(RasterImage2 image, BitmapLockInfo lockInfo, RasterTarget target) {
        super(image, lockInfo, target);
    }

    /**
     * Helper function, which tells in advance if conversion takes place.
     * Must return {@code null} if conversion is'nt necessary.
     *
     * @return pixel transmutation routine or {@code null}.
     */
    @Override
    protected PixelWalker.PixelVisitor needsConversion() {
        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream stream) {
                // Each pixel takes six bytes: three 16 bit little-endian components in R, G, B
                // order.
                int b0 = (stream.readByte() & 0xff);
                int b1 = (stream.readByte() & 0xff);
                int b2 = (stream.readByte() & 0xff);
                int b3 = (stream.readByte() & 0xff);
                int b4 = (stream.readByte() & 0xff);
                int b5 = (stream.readByte() & 0xff);
                int r = (b1 << 8) | b0;
                int g = (b3 << 8) | b2;
                int b = (b5 << 8) | b4;
                // Samples are written blue first, then green, then red, and keep their full 16 bit
                // values.
                cursor.writeSample(b);
                cursor.writeSample(g);
                cursor.writeSample(r);
            }
        };
    }

    /**
     * Read pixel operation.
     *
     * @param stream source stream, it is assumed that pixel group data is placed there.
     * @return the ARGB pixel.
     */
    @Override
    protected int readPixel(ByteStream stream) {
        // Read three little-endian 16 bit components
        int b0 = (stream.readByte() & 0xff);
        int b1 = (stream.readByte() & 0xff);
        int b2 = (stream.readByte() & 0xff);
        int b3 = (stream.readByte() & 0xff);
        int b4 = (stream.readByte() & 0xff);
        int b5 = (stream.readByte() & 0xff);
        int r = (b1 << 8) | b0;
        int g = (b3 << 8) | b2;
        int b = (b5 << 8) | b4;

        // Each 16 bit component is reduced to 8 bits. The mask keeps it in 0..255 before packing.
        r = JavaImageHelper.as8BitColorComponent(r) & 0xff;
        g = JavaImageHelper.as8BitColorComponent(g) & 0xff;
        b = JavaImageHelper.as8BitColorComponent(b) & 0xff;
        // Alpha is always opaque. Red goes in the low byte and blue in bits 16-23, so r=0x12,
        // g=0x34, b=0x56 gives 0xFF563412.
        return 0xff000000 | (b << 16) | (g << 8) | r;
    }
}
