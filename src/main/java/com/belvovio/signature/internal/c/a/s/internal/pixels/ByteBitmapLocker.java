/*
 * Base for lockers that read the locked region into a byte array by walking the raster with a
 * RasterWalker; subclasses supply the block visitor that moves data between the RasterAccessor and
 * the byte stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.locking.LockContext;

public abstract class ByteBitmapLocker extends PixelSource {

    protected ByteBitmapLocker(Bitmap2 source, LockContext rect) {
        super(source, rect);
    }

    @Override
    protected void readPixels(byte[] bytes) {
        // Accessor and walker get the same offset and size, so the walk covers exactly the locked
        // rectangle.
        final RasterAccessor accessor = new RasterAccessor(offsetX, offsetY, regionWidth, regionHeight, getImage());
        final ByteStream stream = toStream(bytes);
        // The visitor comes from throwInvalidFormat, which a subclass may implement by throwing
        // instead of returning one.
        new RasterWalker(offsetX, offsetY, regionWidth, regionHeight, accessor, stream).walk(throwInvalidFormat());
    }

    protected abstract RasterWalker.BlockVisitor throwInvalidFormat();
}
