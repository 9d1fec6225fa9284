/*
 * Adapts a RasterImage to the ARGB32 pixel-loader contract by passing each requested rectangle's
 * pixels, read from the image, to a partial loader. Raw-data loading is refused, so callers have
 * to use the ARGB32 path.
 */
package com.belvovio.signature.internal.c.a.i.internal.webp;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public class RasterImagePixelLoader implements IRasterImageArgb32PixelLoader {
    private final RasterImage image;
    
    public RasterImagePixelLoader(RasterImage image) {
        this.image = image;
    }
    
    /**
     * Returning false steers callers to loadPartialArgb32Pixels, because getRawDataSettings and
     * loadRawData both throw NotSupportedException.
     */
    @Override
    public final boolean isRawDataAvailable() {
        // never available
        return false;
    }
    
    @Override
    public final RawDataSettings getRawDataSettings() {
        throw new NotSupportedException();
    }
    
    @Override
    public void loadPartialArgb32Pixels(Rectangle fragment, IPartialArgb32PixelLoader pixelLoader) {
        // The source point is the fragment's left-top corner and the destination point its
        // right-bottom corner, using the edges as Rectangle reports them.
        Point sourcePoint = new Point(fragment.getLeft(), fragment.getTop());
        Point destPoint = new Point(fragment.getRight(), fragment.getBottom());
        
        // With a null image nothing is loaded and the pixel loader is never called for the
        // fragment.
        if (this.image != null) {
            pixelLoader.process(fragment,
                this.image.loadArgb32Pixels(fragment),
                sourcePoint,
                destPoint);
        }
    }
    
    @Override
    public final void loadRawData(Rectangle fragment, RawDataSettings rawDataSettings, IPartialRawDataLoader rawDataLoader) {
        throw new NotSupportedException();
    }
}
