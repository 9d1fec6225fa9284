/*
 * Base for TIFF images that keep a PaletteBlock of image data and decode int or byte source data
 * for a bounds rectangle into a RowSink. Subclasses supply both decoders and may override
 * onRelease to free their own resources. dispose runs that hook at most once, then asks
 * ResourceManager to skip finalization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ImageDataContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ResourceManager;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RowSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;

/**
 * Represents the base class for Tiff raster images.
 */
public abstract class TiffRasterImage extends ColorMapReader implements ImageDataContainer, Disposable
{
    private boolean disposed;
    /**
     * Set and read only through the accessors below; nothing in this class clears it on dispose.
     */
    private PaletteBlock imageData;

    protected TiffRasterImage(TiffOptions2 conf, int width, int height)
    {
        super(conf, width, height);
    }

    @Override
    public final PaletteBlock getImageData()
    {
        return imageData;
    }

    @Override
    public final void setImageData(PaletteBlock value)
    {
        imageData = value;
    }

    public abstract void decodeInts(int[] src, Rectangle2 bounds, RowSink sink);

    public abstract void decodeBytes(byte[] src, Rectangle2 bounds, RowSink sink, RawDataSettings2 colorMap);

    /**
     * Releases all resources of the current TIFF image.
     */
    @Override
    public final void dispose()
    {
        releaseOnce(true);
        ResourceManager.suppressFinalize(this);
    }

    /**
     * Empty by default. It is called only from the first dispose, because releaseOnce checks the
     * disposed flag first.
     */
    protected void onRelease()
    {
    }

    /**
     * The finally block marks the object disposed even when onRelease throws, so a failed release
     * is not retried by a later dispose. With disposing false the hook is skipped but the flag is
     * still set; dispose passes true.
     */
    private void releaseOnce(boolean disposing)
    {
        if (!disposed)
        {
            try
            {
                if (disposing)
                {
                    onRelease();
                }
            }
            finally
            {
                disposed = true;
            }
        }
    }
}
