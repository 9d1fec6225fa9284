/*
 * Decodes the pixel data of a PNG image from a big-endian source stream. The constructor wraps the
 * source in a DeflateChunkWriter using the image's compression method. processBytes builds a fresh
 * pipeline on that shared decoder for the interlace mode in getFlags. release finishes the
 * decoder, so it belongs after the last processBytes call. The non-interlaced pipeline unfilters
 * rows and adds a PngPixelWriter stage for depths below 8, while the Adam7 pipeline is left to
 * PngAdam7Writer.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.png2.PngPredictorEncoder;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.compression.DeflateChunkWriter;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

public class PngPixelReader implements BytePixelCallback {
    /**
     * Shared by every pipeline built in processBytes and finished only in release.
     */
    private final DeflateChunkWriter decoder;
    private final PngImageInfo info;
    
    public PngPixelReader(BigEndianStream source, PngImageInfo info) {
        this.info = info;
        this.decoder = new DeflateChunkWriter(source, info.getCompressionMethod());
    }

    public PngImageInfo getInfo() {
        return info;
    }

    public boolean isSupported() {
        throw new NotImplementedException2();
    }

    public ColorPalette2 getPalette() {
        throw new NotImplementedException2();
    }

    public void processBytes(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size) {
        // Interlace mode: 0 = none, 1 = Adam7.
        switch (info.getFlags()) {
            case 0:
                // Each row is getRowByteCount of the getTimestamp column count bytes long, and
                // getStreamLength gives the row count; bytes per pixel and the filter method
                // complete the unfiltering setup.
                PngPredictorEncoder unfilter = new PngPredictorEncoder(this.decoder, 
                        info.getRowByteCount(TypeHelper.toInt(Long.valueOf(info.getTimestamp()), 10)), 
                        TypeHelper.toInt(info.getStreamLength(), 10), 
                        info.getBytesPerPixel(),
                        info.getFilterMethod());
                // Depths below 8 pack several pixels into a byte, so the call goes to a
                // PngPixelWriter wrapping the unfilter stage, while at 8 and above the unfilter
                // stage takes the call itself.
                if(TypeHelper.toInt(info.getBitDepth(), 6) < 8) {
                    new PngPixelWriter(info, unfilter).processBytes(rows.copy(), rawData, loc.copy(), size.copy());
                }
                else {
                    unfilter.processBytes(rows.copy(), rawData, loc.copy(), size.copy());
                }

                break;
            case 1:
                // Interlaced data goes to PngAdam7Writer over the same decoder.
                new PngAdam7Writer(this.decoder, info).processBytes(rows.copy(), rawData, loc.copy(), size.copy());
                break;
            default:
                // Any other mode is rejected as a parse error wrapping NotSupportedException2.
                throw new ParseException2("Unsupported png interlace mode.", new NotSupportedException2());
        }
    }

    public void processBytesWithOptions(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size, ImageData2 options) {
        throw new NotImplementedException2();
    }
    
    /**
     * Finishing the decoder ends its use, so call this once after all processing.
     */
    public void release() {
        this.decoder.finish();
    }
}
