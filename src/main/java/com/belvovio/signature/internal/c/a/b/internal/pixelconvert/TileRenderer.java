/*
 * Writes locked pixel data back by walking the region with a PixelWalker. The walker pairs a
 * RasterCursor over the image with a ByteStream over the locked bytes and hands each position to
 * the subclass's write visitor. The identity mapColor means colour-model conversion stores the
 * decoded value unchanged unless a subclass overrides it.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;

public abstract class TileRenderer extends RasterConverterBase {
    protected TileRenderer(RasterImage2 source, BitmapLockInfo lockInfo, RasterTarget pixelData) {
        super(source, lockInfo, pixelData);
    }

    @Override
    protected void writeDirect() {
        // The cursor and the walker receive the same left, top, width and row count, so each
        // stream position lines up with its image sample.
        RasterCursor cursor = new RasterCursor(this.left, this.top, this.width, this.pixelFormat, this.getImage());
        // Subclasses can override createDataBuffer to change how the locked bytes are read, for
        // example to skip padding.
        ByteStream reader = createDataBuffer(this.getInputBytes());
        PixelWalker walker = new PixelWalker(this.left, this.top, this.width, this.pixelFormat, cursor, reader);
        walker.forEachPixel(createWriteVisitor());
    }

    protected abstract PixelWalker.PixelVisitor createWriteVisitor();


    @Override
    protected int mapColor(int pixel) {
        return pixel;
    }
}
