/*
 * Decodes a TIFF image whose strips are each a JPEG stream, stacking the strips top to bottom and
 * delivering only the rows that fall inside the requested rectangle. decodeImage wraps the stream,
 * the pixel sink and the optional table bytes in a StripDecoder and passes it to
 * ImageDataWriter.write. StripDecoder.prepare seeks to each strip offset in turn and parses the
 * JPEG header there. It then decodes the part of the strip that overlaps the destination
 * rectangle. A PixelSink shifts the strip-relative output down by the strip's top row before
 * forwarding it to the caller's sink.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.ImageMetadata;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.JpegParser;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegStreamWriter;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.Layer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffStripCodec;
import com.belvovio.signature.internal.c.a.b.internal.streams.ByteStream;
import com.belvovio.signature.internal.c.a.b.internal.rendering.RenderState;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageDataWriter;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PhotometricHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class TiffCompressedImage extends TiffStripCodec {
    /**
     * When non-null, Huffman and quantization tables are read from these bytes and installed in
     * every strip's RenderState; when null, strips are parsed with no preset tables.
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public TiffCompressedImage(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void decodeImage(ByteStream stream, Rectangle2 rect2, IntPixelProcessor sink) {
        // The decoder keeps the array reference current at this call, so a later setData does not
        // change a decode already started.
        StripDecoder preparable = new StripDecoder(this, stream, sink, data);
        ImageDataWriter.write(rect2.copy(), preparable);
    }

    private static class StripDecoder implements Preparable {
        private final IntPixelProcessor sink;
        private final ByteStream stream;
        private final long[] stripOffsets;
        private final byte[] data;
        private final int stripLength;

        public StripDecoder(TiffCompressedImage owner, ByteStream stream, IntPixelProcessor sink, byte[] data) {
            this.stream = stream;
            this.sink = sink;
            this.data = data;
            // Strips are visited in array order, and each one is placed directly below the
            // previous one.
            this.stripOffsets = owner.getOptions().getStripOffsets();
            // This field holds the options' photometric interpretation value, which prepare turns
            // into each strip's page index.
            this.stripLength = owner.getOptions().getPhotometricInterpretation();
        }

        @Override
        public void prepare(Rectangle2 dstRect) {
            JpegHuffmanTable[] huffTbls;
            Layer[] qTables;
            // The caller's stream position is saved here and restored after the last strip, so a
            // normal return leaves the position unchanged.
            long streamOffset = stream.getPosition();
            // Running sum of decoded strip heights, which is the image row where the current strip
            // starts.
            int height = 0;
            for (int i = 0; i < stripOffsets.length; ++i) {
                OffsetStream pixelSourceStream;
                stream.setPosition(stripOffsets[i]);
                // Each strip gets a fresh RenderState, so one strip's parsing state does not carry
                // over to the next.
                RenderState state = new RenderState();
                state.setPageIndex(PhotometricHelper.toPageIndex(stripLength));
                if (data != null) {
                    // Huffman and quantization tables shared by all strips
                    JpegStreamWriter writer = new JpegStreamWriter(new ByteBuffer2(data));
                    huffTbls = JpegProgressiveDecoder.readHuffmanTables(writer);
                    qTables = JpegProgressiveDecoder.readQuantTables(new JpegStreamWriter(new ByteBuffer2(data)));
                    state.setTiles(huffTbls);
                    state.setLayers(qTables);
                }
                // The wrapper starts at the strip offset just seeked to, and the finally block
                // closes it for every strip, even when header parsing throws.
                pixelSourceStream = new OffsetStream(stream.getStream());
                try {
                    // A strip's width and height come from its own JPEG header, not from the TIFF
                    // options.
                    ImageMetadata pixelSource = JpegParser.readJpegInfo(pixelSourceStream, state);
                    Rectangle2 srcRect = new Rectangle2(0, height, pixelSource.getWidth(), pixelSource.getHeight());
                    PixelSink filler = new PixelSink(new IntPoint(0, height), sink);
                    if (srcRect.intersectsWith(dstRect.copy())) {
                        Rectangle2 intersection = Rectangle2.intersect(srcRect.copy(), dstRect.copy()).copy();
                        // The intersection is converted back to strip-relative rows. Example:
                        // strips 16 rows high and a request for rows 20 to 29 means the second
                        // strip (top 16) gives an intersection at y 20, so filledRect starts at
                        // row 4 of that strip.
                        Rectangle2 filledRect = new Rectangle2(intersection.getX(), intersection.getLocation().getYCoordinate() - height, intersection.getWidth(), intersection.getHeight());
                        pixelSource.getTransparency().decodeImage(filledRect.copy(), filler);
                    }
                    // Strips outside the request still add their height, so later strips keep
                    // their correct vertical place.
                    height += pixelSource.getHeight();
                } finally {
                    if (pixelSourceStream != null) {
                        pixelSourceStream.close();
                    }
                }
            }
            stream.setPosition(streamOffset);
        }

        /**
         * Forwards decoded pixels to the wrapped sink after adding the strip's top-left offset to
         * the rectangle and to the min and max points.
         */
        private static class PixelSink implements IntPixelProcessor {
            private final IntPoint buffer;
            private final IntPixelProcessor sink;

            public PixelSink(IntPoint offset, IntPixelProcessor sink) {
                buffer = new IntPoint();
                offset.copyTo(buffer);
                this.sink = sink;
            }

            @Override
            public void processIntPixels(Rectangle2 rect, int[] pixels, IntPoint min, IntPoint max) {
                // Shift strip-relative coordinates into image coordinates
                rect.offsetPoint(buffer.copy());
                min.offsetBy(buffer.copy());
                max.offsetBy(buffer.copy());
                sink.processIntPixels(rect.copy(), pixels, min.copy(), max.copy());
            }
        }
    }
}
