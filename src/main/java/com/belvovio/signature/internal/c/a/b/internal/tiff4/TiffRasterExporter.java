/*
 * Writes a raster image into a stream as TIFF. The four-argument draw validates its arguments,
 * wraps the stream in an OffsetStream, writes the header through an IFD writer in the byte order
 * from the options, and then hands each frame to TiffFrame2.decodeInto. Multi-frame TiffImage2
 * sources are written frame by frame and any other raster as one frame; the OffsetStream is
 * released whether writing succeeds or throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff4;

import com.belvovio.signature.internal.drawing.callbacks.SurfaceDrawer;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.ifd.DataWriter;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.ifd.IfdFactory;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffFrame2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImage2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

class TiffRasterExporter implements SurfaceDrawer {
    /**
     * Delegates with an empty area, which the other overload passes on to every frame.
     */
    public final void draw(RasterImage2 image, AsyncStream stream, ImageOptionsBase2 optionsBase) {
        draw(image, stream, optionsBase, Rect2.empty.copy());
    }

    public final void draw(RasterImage2 image, AsyncStream stream, ImageOptionsBase2 optionsBase, Rect2 drawArea) {
        if (image == null) {
            throw new ArgumentNullException2("image");
        }
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        if (optionsBase == null) {
            throw new ArgumentNullException2("optionsBase");
        }
        // Each failing check names its parameter in the thrown exception.
        RasterImageBase raster = TypeHelper.tryCast(image, RasterImageBase.class);
        if (raster == null) {
            throw new ArgumentException2("Cannot export non raster images.", "image");
        }
        TiffOptions2 options = TypeHelper.tryCast(optionsBase, TiffOptions2.class);
        if (options == null) {
            throw new ArgumentException2("Expected TiffOptions.", "optionsBase");
        }
        OffsetStream offsetStream = new OffsetStream(stream);
        try {
            DataWriter writer = IfdFactory.createWriter(offsetStream, options.getByteOrder());
            // The TIFF header starts with the byte-order mark and the number 42; the first IFD
            // offset of 8 points just past the 8-byte header, so this must precede any frame.
            writer.writeShorts(new short[]{(short) options.getByteOrder(), 42});
            writer.setFirstIfdOffset(8L);
            if (TypeHelper.isInstance(image, TiffImage2.class)) {
                TiffFrame2[] frames = ((TiffImage2) image).clearHolder();
                for (int loop = 0; loop < frames.length; loop++) {
                    TiffFrame2 frame = frames[loop];
                    // The third argument is true only for the final frame, so three frames get
                    // false, false, true; an empty frame array leaves just the header.
                    TiffFrame2.decodeInto(frame, writer, loop == frames.length - 1, options, frame.clearHolder(), frame.getMetadata(), drawArea.copy());
                }
            } else {
                // A plain raster is a single frame flagged last, with null for the frame holder
                // and metadata that TiffImage2 frames supply.
                TiffFrame2.decodeInto(raster, writer, true, options, null, null, drawArea.copy());
            }
        } finally {
            if (offsetStream != null) {
                offsetStream.release();
            }
        }
    }
}
