package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.TileSplitter;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.loading.RectangleLoader;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.i.internal.reader2.JpegDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.tiffio.BinaryStream;

/**
 * A TIFF strip image whose pixel data is stored as an embedded JPEG stream.
 */
public class JpegStripImage extends com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffStripImage {
    /**
     * Returns the array given to loadEntries as is, or null before that call.
     */
    public TiffDataType2[] getEntries() {
        return entries;
    }
    private long jpegOffset;
    private TiffDataType2[] entries;


    /**
     * Initializes a new instance.
     *
     * @param exif The tiff data container.
     */
    public JpegStripImage(TiffOptions2 exif, int imageWidth, int imageHeight) {
        super(exif, imageWidth, imageHeight);
    }

    public void loadEntries(TiffDataType2[] entries) {
        this.entries = entries;
        for (int i = 0; i < this.entries.length; i++) {
            switch (this.entries[i].getTag()) {
                // JPEGInterchangeFormat: the offset of the JPEG stream
                case 513:
                    // Only the first value of tag 513 is used. If the tag is absent, jpegOffset
                    // stays 0.
                    jpegOffset = TypeHelper.cast(this.entries[i].getData(), long[].class)[0];
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the specified rectangle into the given sink.
     *
     * @param stream The read-through stream at the base image location.
     * @param rect   The rectangle of the initial image.
     * @param sink   The receiver of the pixel array.
     */
    @Override
    public void load(BinaryStream stream, Rectangle2 rect, ImageSink sink) {
        // The offset is read here, so loadEntries must run before load for the JPEG stream to be
        // found.
        StripLoader loader = new StripLoader(stream, sink, jpegOffset);
        TileSplitter.split(rect.copy(), loader);
    }

    /**
     * Decodes the embedded JPEG stream for each requested rectangle.
     */
    static class StripLoader implements RectangleLoader {
        private final BinaryStream stream;
        private final ImageSink sink;
        private final long offset;

        /**
         * Initializes a new instance.
         *
         * @param stream The read-through stream containing the data.
         * @param sink   The callback to write into.
         * @param offset The offset of the JPEG stream.
         */
        public StripLoader(BinaryStream stream, ImageSink sink, long offset) {
            this.stream = stream;
            this.sink = sink;
            this.offset = offset;
        }

        /**
         * Partially loads a given rectangle.
         *
         * @param rectangle The portion of the image to decode.
         */
        @Override
        public void process(Rectangle2 rectangle) {
            // A new decoder is built for every rectangle, so the whole embedded JPEG is decoded
            // again for each tile that TileSplitter hands over.
            JpegDecoder decoder = new JpegDecoder();

            // Remember the current position of the stream
            long previousPos = stream.getPosition();

            // Get the desired location
            stream.seek(offset & 0xFFFFFFFFL, 0);

            // Note that we can just use the inner stream as we have already jumped to the start of the strip
            JpegImage2 jpeg = (JpegImage2) decoder.decode(new BoundedStream(stream.getInnerStream()), null);

            // return back to the previous position of the read stream
            stream.setPosition(previousPos);

            // Only the requested rectangle is taken from the fully decoded JPEG.
            int[] buffer = jpeg.loadPixels(rectangle.copy());

            // The last two arguments are the top-left and bottom-right corners of the rectangle.
            sink.writePixels(
                    rectangle.copy(),
                    buffer,
                    new Point2(rectangle.getX(), rectangle.getY()),
                    new Point2(rectangle.getRight(), rectangle.getBottom()));
        }
    }

}
