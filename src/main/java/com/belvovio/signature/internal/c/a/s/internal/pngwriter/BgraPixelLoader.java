/*
 * Feeds the pixels of a four-byte-per-pixel BufferedImage to a PNG encoder as RGBA. The
 * constructor fixes the format state that getState returns. The byte-handler visit reorders each
 * pixel inside the image's own buffer, emits the whole buffer as one segment, and then puts the
 * original order back. The segment-handler visit throws and isDone returns true, so only the byte
 * path is ever driven.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngwriter;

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

class BgraPixelLoader implements LayoutVisitor {
    /**
     * Image whose backing byte array is read and temporarily rewritten during visit.
     */
    private final BufferedImage image;
    private final RawDataSettings2 info;

    public BgraPixelLoader(BufferedImage image, PngSettings settings) {
        this.image = image;
        info = new RawDataSettings2();
        info.setColorModel(settings.getColorModel());
        // Pixel format advertised to the encoder; visit reorders the stored bytes so they match
        // it.
        info.setBufferInfo(PixelFormat2.rgba32());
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
        // DataBufferByte.getData returns the live backing array, not a copy, so the swaps below
        // change the image itself until the finally block undoes them.
        byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).
                getData();

        // Reverses each four-byte group, which turns the A,B,G,R order of the TYPE_4BYTE_ABGR
        // images the writer sends here into R,G,B,A; for example bytes 10,20,30,40 become
        // 40,30,20,10.
        for (int i = 0; i < data.length; i += 4) {
            byte p1 = data[i];
            byte p2 = data[i + 1];
            byte p3 = data[i + 2];

            //reverse the byte order of the pixel
            data[i] = data[i + 3];
            data[i + 1] = p3;
            data[i + 2] = p2;
            data[i + 3] = p1;
        }
        try {
            // The entire buffer goes out in this single call, paired with the given rectangle.
            byteSegmentHandler.emit(rectangle2, data, new Point2(), new Point2());
        } finally {
            //switch colors back
            for (int i = 0; i < data.length; i += 4) {
                byte p1 = data[i];
                byte p2 = data[i + 1];
                byte p3 = data[i + 2];

                //reverse the byte order of the pixel
                data[i] = data[i + 3];
                data[i + 1] = p3;
                data[i + 2] = p2;
                data[i + 3] = p1;
            }
        }
    }
}
