/*
 * Reads PNG image rows from a PngStream, choosing the pipeline by the header's interlace method.
 * The constructor builds a BasePathRenderer over the stream, which every process call uses and
 * release closes, so release should follow the last process call. Non-interlaced images go through
 * a PredictiveEncoder, with a PackedRowWriter in front when samples are narrower than a byte.
 * Interlace method 1 is handed to Adam7Decoder.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.errors.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.pngfilter.PredictiveEncoder;
import com.belvovio.signature.internal.c.a.i.internal.loaders.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngStream;
import com.belvovio.signature.internal.c.a.i.internal.pngio.BasePathRenderer;

public class PngImageDecoder implements ColorSpace2 {
    private final BasePathRenderer reader;
    private final PngImageInfo header;

    public PngImageDecoder(PngStream stream, PngImageInfo header) {
        this.header = header;
        this.reader = new BasePathRenderer(stream, header.getStreamSettings());
    }

    public PngImageInfo getHeader() {
        return header;
    }

    public boolean hasAlpha() {
        throw new NotImplementedException();
    }

    public RawDataSettings2 getPalette() {
        throw new NotImplementedException();
    }

    @Override
    public void process(Rectangle2 rectangle, byte[] pixels, Point2 p, Point2 s) {
        switch (header.getInterlaceMethod()) {
            // Non-interlaced
            case 0: {
                // A new encoder is built on each call from the header: the row byte count for the
                // header width, getTimestamp as the row count, the bytes per pixel and the filter
                // mode.
                PredictiveEncoder decoder = new PredictiveEncoder(
                        reader,
                        header.getRowBytes((int) (header.getWidth() & 0xFFFFFFFFl)),
                        (int) (header.getTimestamp() & 0xFFFFFFFFl),
                        header.getPixelBytes(),
                        header.getFilterMode());
                // For depths below 8, PackedRowWriter packs the pixels first and then calls
                // decoder.process with the packed rows; other depths go straight to the decoder.
                if ((header.getBitDepth() & 0xFF) < 8) {
                    new PackedRowWriter(header, decoder).process(rectangle, pixels, p, s);
                } else {
                    decoder.process(rectangle, pixels, p, s);
                }
                break;
            }
            case 1:
                new Adam7Decoder(reader, header).process(rectangle, pixels, p, s);
                break;

            // Any interlace value other than 0 or 1 is rejected, with a NotSupportedException as
            // the cause.
            default:
                throw new ShapePathRenderer("Unsupported png interlace mode.", new NotSupportedException());
        }
    }

    @Override
    public void processWithOptions(Rectangle2 rect, byte[] buffer, Point2 sourceOffset, Point2 size, DecodeOptions options) {
        throw new NotImplementedException();
    }

    public void release() {
        this.reader.close();
    }
}
