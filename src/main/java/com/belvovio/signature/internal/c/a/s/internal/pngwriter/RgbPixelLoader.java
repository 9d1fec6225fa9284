/*
 * Feeds the pixels of a three-byte-per-pixel BufferedImage to a PNG encoder as RGB. The
 * constructor sets the rgb24 format that getState returns. The byte-handler visit swaps the first
 * and third byte of every pixel in the image's own buffer, emits the buffer as one segment, and
 * swaps them back. The segment-handler visit throws and isDone returns true, so only the byte path
 * is used.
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

class RgbPixelLoader implements LayoutVisitor {
    private final BufferedImage image;
    private final RawDataSettings2 info;

    public RgbPixelLoader(BufferedImage image, PngSettings settings) {
        this.image = image;
        info = new RawDataSettings2();
        info.setColorModel(settings.getColorModel());
        info.setBufferInfo(PixelFormat2.rgb24());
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
        // getData returns the image's live array, so the swaps below alter the image itself until
        // they are undone.
        byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).
                getData();

        // Swaps bytes 0 and 2 of each triple, which turns the B,G,R order of the TYPE_3BYTE_BGR
        // images the writer sends here into R,G,B; for example 5,6,7 becomes 7,6,5.
        for (int i = 0; i < data.length; i += 3) {
            byte p1 = data[i];
            byte p2 = data[i + 1];
            data[i] = data[i + 2];
            data[i + 1] = p2;
            data[i + 2] = p1;
        }
        try {
            byteSegmentHandler.emit(rectangle2, data, new Point2(), new Point2());
        } finally {
            //switch colors back
            for (int i = 0; i < data.length; i += 3) {
                byte p1 = data[i];
                byte p2 = data[i + 1];
                data[i] = data[i + 2];
                data[i + 1] = p2;
                data[i + 2] = p1;
            }
        }
    }
}
