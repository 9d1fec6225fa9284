/*
 * Feeds the raw index bytes of a palette-based BufferedImage to a PNG encoder without changing
 * them. The constructor turns the PNG settings' bit depth into an indexed pixel format, which
 * getState exposes. The byte-handler visit then passes the image's backing buffer on as one
 * segment. As in the other loaders, the segment-handler visit throws and isDone returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.PixelFormat2;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.imaging.RawDataSettings2;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams3.LayoutVisitor;
import com.belvovio.signature.internal.c.a.s.internal.streams3.SegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.png.PngSettings;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

class IndexedPixelLoader implements LayoutVisitor {
    private final BufferedImage image;
    private final RawDataSettings2 info;

    IndexedPixelLoader(BufferedImage image, PngSettings settings) {
        this.image = image;
        info = new RawDataSettings2();
        info.setColorModel(settings.getColorModel());
        info.setBufferInfo(getBitDepthFlag(settings));
    }

    /**
     * Masks the depth to an unsigned value and maps 1, 2, 4 or 8 to the matching indexed format.
     * Any other depth, such as 16, throws ArgumentOutOfRangeException, so the constructor fails
     * for it.
     */
    private PixelFormat2 getBitDepthFlag(PngSettings settings) {
        switch (settings.getBitDepth() & 0xFF) {
            case 1:
                return PixelFormat2.indexed1();
            case 2:
                return PixelFormat2.indexed2();
            case 4:
                return PixelFormat2.indexed4();
            case 8:
                return PixelFormat2.indexed8();
            default:
                throw new ArgumentOutOfRangeException("bitDepth", "Must be one of (1, 2, 4, 8)");
        }
    }

    @Override
    public void visit(Rectangle2 rectangle2, SegmentHandler segmentHandler) {
        throw new NotImplementedException("Aspose PNG load pixels is not supported");
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public RawDataSettings2 getState() {
        return info;
    }

    @Override
    public void visit(Rectangle2 rectangle2, RawDataSettings2 rawDataSettings2, ByteSegmentHandler
            byteSegmentHandler) {
        // Index bytes have no channel order, so the live buffer is emitted unchanged; the cast
        // throws ClassCastException if the raster is not byte-backed.
        byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).
                getData();
        byteSegmentHandler.emit(rectangle2, data, new Point2(), new Point2());
    }
}
