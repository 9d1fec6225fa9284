/*
 * Decodes ARGB pixels of a TIFF page whose data is one JPEG stream. It opens a JpegPageSource on
 * the first decodeRegion and reuses it for later regions until the page is released.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegpages;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;

public class TiffArgbPage extends TiffPageBase
{
    private JpegPageSource pageSource;
    private final IPartialArgb32PixelLoader pixelLoader;

    public TiffArgbPage(TiffStreamReader reader, IPartialArgb32PixelLoader pixelLoader, long offset, TiffJpegLoader directory)
    {
        super(reader, offset, directory);
        this.pixelLoader = pixelLoader;
    }

    @Override
    public void decodeRegion(Rectangle region)
    {
        // If open throws, pageSource stays null, so the next call tries again.
        if (this.pageSource == null)
        {
            this.pageSource = JpegPageSource.open(this.directory, this.reader, this.offset);
        }

        int[] result = this.pageSource.getJpegImage().loadArgb32Pixels(region.Clone());
        // Passes the region's top-left corner and its right and bottom edges as the two corner
        // points.
        this.pixelLoader.process(region.Clone(), result, new Point(region.getX(), region.getY()), new Point(region.getRight(), region.getBottom()));
    }

    @Override
    public long getBytesPerPixel()
    {
        // One 32-bit ARGB value per pixel.
        return 4L;
    }

    @Override
    protected void releaseManagedResources()
    {
        // Releases the JPEG source before the base class resources.
        if (this.pageSource != null)
        {
            this.pageSource.dispose();
            this.pageSource = null;
        }

        super.releaseManagedResources();
    }
}
