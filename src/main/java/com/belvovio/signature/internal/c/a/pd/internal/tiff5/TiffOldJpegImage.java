/*
 * Decodes TIFF images whose pixels are stored as one embedded JPEG stream. loadEntries scans the
 * tag entries and keeps the JPEG's start offset; decodeStrips then passes a StripReader to
 * RegionTiler, which calls processTile for each piece of the requested region. Each call seeks to
 * that offset, reads the JPEG, restores the stream position and forwards that piece's pixels to
 * the sink. loadEntries must run before decodeStrips, or the offset stays zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff5;

import com.belvovio.signature.internal.c.a.pd.internal.decoding.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RegionTiler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.png3.JpegReader;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TiffOldJpegImage extends com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffStripImage {
    private long stripOffset;
    private TiffValue[] entries;

    public TiffOldJpegImage(ImageLoadOptions options, int decodeArgb, int gamma) {
        super(options, decodeArgb, gamma);
    }

    public TiffValue[] getEntries() {
        return entries;
    }

    public void loadEntries(TiffValue[] value) {
        entries = value;
        // If several entries carry tag 513, the last one wins, and only the first element of its
        // converted value is used.
        for (int m = 0; m < entries.length; ++m) {
            switch (entries[m].getTag()) {
                case 513: // JPEGInterchangeFormat
                    stripOffset = TypeConverter.convert(entries[m].getValue(), long[].class)[0];
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the strips pixels.
     *
     * @param reader The reader.
     * @param region The region.
     * @param target The target.
     */
    @Override
    public void decodeStrips(ByteWriter reader, Rectangle2 region,
                             PixelSink target) {
        // The offset is copied into the reader here, so a later loadEntries call does not change a
        // reader that already exists.
        StripReader stripReader = new StripReader(reader, target, stripOffset);
        RegionTiler.processRegion(region.copy(), stripReader);
    }

    /**
     * Reads the embedded JPEG stream and passes the requested region to the consumer.
     */
    static class StripReader implements RowDataSink {
        private final PixelSink consumer;
        private final long jpegOffset;
        private final ByteWriter stream;

        public StripReader(ByteWriter stream, PixelSink consumer, long jpegOffset) {
            this.stream = stream;
            this.consumer = consumer;
            this.jpegOffset = jpegOffset;
        }

        @Override
        public void processTile(Rectangle2 region) {
            JpegReader reader = new JpegReader();
            long position = stream.getPosition();
            // The mask reads the offset as an unsigned 32-bit value, so a stored -1 becomes
            // 4294967295.
            stream.seek(jpegOffset & 0xFFFFFFFFL, 0);
            JpegImage2 image = (JpegImage2) reader.read(new BoundedStream(stream.getBaseStream()),
                    null);
            // The caller's stream position is restored before the pixels are loaded. The JPEG is
            // read again on every processTile call.
            stream.setPosition(position);
            int[] pixels = image.loadPixels(region.copy());
            // The bounds are passed as the region's top-left and bottom-right corners.
            consumer.writeRegion(region.copy(), pixels, new Point2(region.getX(), region.getY()),
                    new Point2(region.getRight(), region.getBottom()));
        }
    }
}
