/*
 * Routes image data to the PNG row encoder by the header's interlace method. Method 0 writes rows
 * straight through a PredictiveFilterWriter, method 1 hands off to Adam7Interlacer, and any other
 * value throws. One EncodingContext, made in the constructor from the sink and the compression
 * level, is shared by every call. flush must come after the last writeRegion to finish it.
 */
package com.belvovio.signature.internal.c.a.a.g.interlace;

import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.lib.core.base.graphics.compression.EncodingContext;
import com.belvovio.signature.internal.lib.core.base.graphics.png.DataSink;
import com.belvovio.signature.internal.lib.core.base.graphics.png.ImageHeaderInfo;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.pngfilters.PredictiveFilterWriter;
import com.belvovio.signature.internal.lib.core.base.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.codec.MaskReader;

public class InterlaceDispatcher implements MaskReader {

    private final EncodingContext pixelFilter;
    private final ImageHeaderInfo imageInfo;

    public InterlaceDispatcher(DataSink stream, ImageHeaderInfo imageInfo) {
        this.imageInfo = imageInfo;

        this.pixelFilter = new EncodingContext(
            stream,
            imageInfo.getCompressionLevel());
    }

    @Override
    public void writeRegion(ColorModel3 rect, byte[] pixels, Point2 sourceOffset,
    		Point2 destOffset) {
        switch (this.imageInfo.getInterlaceMethod()) {
            // Each call builds a new filter sized for the whole image, whatever the size of rect.
            case 0: {
                //pass-through data
                PredictiveFilterWriter filter = new PredictiveFilterWriter(
                    this.pixelFilter,
                    this.imageInfo.pixelsToBytes(
                        (int) (this.imageInfo.getWidth() & 0xFFFFFFFFL)), 
                    	(int) (this.imageInfo.getHeight() & 0xFFFFFFFFL),
                    this.imageInfo.getPixelSize(),
                    this.imageInfo.getFilterType());

                // Depths below 8 bits need samples packed several to a byte before filtering.
                if ((this.imageInfo.getBitDepth() & 0xFF) < 8) {
                    //use the sub byte packer
                    SubBytePacker packer = new SubBytePacker(this.imageInfo, filter);
                    packer.writeRegion(rect, pixels,sourceOffset,destOffset);
                } else {
                    filter.writeRegion(rect, pixels, sourceOffset, destOffset);
                }
                break;
            }
            case 1: {
                //use 'Adam 7' interlacing

                Adam7Interlacer interlacer = new Adam7Interlacer(this.pixelFilter, this.imageInfo);
                interlacer.writeRegion(rect, pixels,sourceOffset,destOffset);
                break;
            }
            // Values other than 0 and 1, the two interlace methods PNG defines, are rejected with
            // an LzwException that wraps NotSupportedException3.
            default:
                throw new LzwException("Unsupported png interlace mode.", new NotSupportedException3());
        }
    }

    /**
     * Finishes the shared EncodingContext; call it after all regions are written.
     */
    public void flush() {
        this.pixelFilter.finish();
    }
}
