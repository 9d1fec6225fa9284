/*
 * Converts each incoming pixel block to another pixel format with a PixelConverter and forwards
 * the converted bytes, with the block's geometry, to the next callback.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.pixelconvert2.PixelConverter;

class FilterChain implements BytePixelCallback {
    private final PixelConverter converter;
    private final BytePixelCallback next;

    public FilterChain(PixelConverter converter, BytePixelCallback next) {
        this.converter = converter;
        this.next = next;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processBytes(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size) {
        // Sized as whole bytes per destination pixel times the rectangle area, e.g. 24 bits per
        // pixel over a 10×4 rectangle gives 3*40 = 120 bytes.
        byte[] destBuffer = new byte[this.converter.destinationFormat.getBitsPerPixel() / 8 * rows.getWidth() * rows.getHeight()];
        // Conversion starts at offset 0 of both rawData and destBuffer, and the converted buffer,
        // not rawData, is what goes on to next.
        this.converter.convert(rows.copy(), rawData, 0, destBuffer, 0);
        this.next.processBytes(rows.copy(), destBuffer, loc.copy(), size.copy());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processBytesWithOptions(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
