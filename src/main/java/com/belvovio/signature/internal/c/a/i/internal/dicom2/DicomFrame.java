/*
 * Describes one frame being written into a DICOM stream and reports memory sizes for a
 * region-based processor. The size queries derive from the color encoding, while processRegion
 * hands each rectangle to the row writer. The stream, image, encoding and frame bounds are fixed
 * at construction and exposed only to subclasses.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom2;

import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.dicomwriter.DicomImageWriter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DicomFrame implements MemoryEstimatingProcessor {
    private final MemoryScope frameInfo;
    private final DicomImageWriter rowWriter;
    private final Stream stream;
    private final RasterImage image;
    private final Rectangle bounds;
    private final ColorEncoding colorEncoding;

    public DicomFrame(Stream stream, RasterImage image, ColorEncoding colorEncoding, MemoryScope frameInfo, DicomImageWriter rowWriter) {
        this.stream = stream;
        this.image = image;
        this.colorEncoding = colorEncoding;
        this.frameInfo = frameInfo;
        this.rowWriter = rowWriter;
        // Bounds start at the empty point unless the image is an animation frame, in which case
        // its left and top offsets place the frame; the size always comes from the image.
        Point location = Point.getEmpty();
        if (image instanceof IAnimationFrame) {
            IAnimationFrame frame = (IAnimationFrame) image;
            location = new Point(frame.getFrameLeft(), frame.getFrameTop());
        }

        this.bounds = new Rectangle(location, image.getSize());
    }

    @Override
    public final MemoryScope getFrameInfo() {
        return this.frameInfo;
    }

    @Override
    public final void setFrameInfo(MemoryScope frameInfo) {
        // The memory scope is set once in the constructor, and replacing it afterwards is
        // rejected.
        throw new NotSupportedException();
    }

    protected final Stream getStream() {
        return this.stream;
    }

    protected final RasterImage getImage() {
        return this.image;
    }

    protected final Rectangle getBounds() {
        return this.bounds;
    }

    protected final ColorEncoding getColorEncoding() {
        return this.colorEncoding;
    }

    @Override
    public final void processRegion(Rectangle rectangle) {
        this.rowWriter.writeRegion(rectangle);
    }

    @Override
    public final long getRegionLength(Rectangle rectangle) {
        // Region length is height times row length, e.g. a 100 by 10 RGB region gives 10 * 700 =
        // 7000 bytes.
        return rectangle.getHeight() * this.getRowLength(rectangle);
    }

    @Override
    public final long getRowLength(Rectangle rectangle) {
        return rectangle.getWidth() * this.getPixelSize();
    }

    @Override
    public final long getPixelSize() {
        // Pixel size is four plus the sample count masked to 16 bits: 3 samples give 7 and 1
        // sample gives 5, so a row of width 100 needs 700 or 500 bytes.
        return 4L + (long) (this.colorEncoding.getSamplesPerPixel() & '\uffff');
    }
}
