/*
 * Forwards byte-pixel callbacks to an IntPixelProcessor without any pixel data. processBytes
 * ignores the bytes and calls the target with a null array plus copies of the rectangle and
 * points, so the target learns only which region was processed. RasterRenderStep.submit wraps its
 * target in this writer. The options variant throws NotImplementedException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

class EmptyPixelWriter implements BytePixelCallback {

    private final IntPixelProcessor target;

    public EmptyPixelWriter(IntPixelProcessor target) {
        this.target = target;
    }

    public void processBytes(Rectangle2 rect, byte[] data, IntPoint start, IntPoint end) {
        // The target must accept a null pixel array. Because data is never read, its length is not
        // checked.
        target.processIntPixels(rect.copy(), null, start.copy(), end.copy());
    }

    public void processBytesWithOptions(Rectangle2 rect, byte[] bytes, IntPoint start, IntPoint end, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
