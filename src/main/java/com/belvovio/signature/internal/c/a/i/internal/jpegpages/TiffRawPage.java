/*
 * Decodes a TIFF page stored as one JPEG stream into raw pixel data in the format the settings
 * request. It opens a JpegPageSource on first use and delivers results through the raw data
 * loader.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegpages;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;

public class TiffRawPage extends TiffPageBase
{
    private JpegPageSource pageSource;
    private final RawDataSettings settings;
    private final IPartialRawDataLoader rawLoader;

    public TiffRawPage(TiffStreamReader reader, long offset, TiffJpegLoader directory, RawDataSettings settings, IPartialRawDataLoader rawLoader)
    {
        super(reader, offset, directory);
        this.settings = settings;
        this.rawLoader = rawLoader;
    }

    @Override
    public void decodeRegion(Rectangle region)
    {
        if (this.pageSource == null)
        {
            // Opened once and reused; released in releaseManagedResources.
            this.pageSource = JpegPageSource.open(this.directory, this.reader, this.offset);
        }

        // Output goes to rawLoader; nothing is returned.
        this.pageSource.getJpegImage().loadRawData(region.Clone(), this.settings, this.rawLoader);
    }

    @Override
    public long getBytesPerPixel()
    {
        // Reports 4 bytes per pixel whatever format the settings request, so getRegionBytes sizes
        // buffers for 32-bit pixels.
        return 4L;
    }

    @Override
    protected void releaseManagedResources()
    {
        if (this.pageSource != null)
        {
            this.pageSource.dispose();
            this.pageSource = null;
        }

        super.releaseManagedResources();
    }
}
