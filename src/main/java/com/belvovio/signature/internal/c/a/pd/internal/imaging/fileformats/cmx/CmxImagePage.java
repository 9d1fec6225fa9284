/*
 * Wraps one CmxPage as a standalone vector image whose size comes straight from that page and
 * which renders it through a z24 renderer. Nothing is loaded lazily, since the page is supplied
 * already parsed when CmxImage builds its page list, which is why the page reports itself as
 * always cached and has nothing to do in cacheData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cmx;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.VectorImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p38.z24;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p524.z4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;

public class CmxImagePage extends VectorImage implements ICmxImage {
    private final CmxPage page;

    public CmxImagePage(CmxPage page) {
        this.page = page;
    }

    @Override
    public final CmxPage getCmxPage() {
        return page;
    }

    @Override
    public long getFileFormat() {
        return (long) 1048576;
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotSupportedException();
    }

    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Reads the page's width on every call and keeps no copy, so a change to the page shows up
     * here; getHeightF does the same for the height.
     */
    @Override
    public float getWidthF() {
        return page.getWidth();
    }

    @Override
    public float getHeightF() {
        return page.getHeight();
    }

    /**
     * Looks for CmxRasterizationOptions first in the options' vector rasterization options and
     * then in the options object itself, throwing ArgumentException when neither lookup yields
     * them. The renderer is built for this page and newWidth, and it is closed in finally, so it
     * is released even when rendering throws.
     */
    @Override
    public z4 a(ImageOptionsBase options, int newWidth, Rectangle bounds) {
        CmxRasterizationOptions vectorOptions =
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m1(options.getVectorRasterizationOptions(), CmxRasterizationOptions.class);
        if (vectorOptions == null) {
            vectorOptions =
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m1(options, CmxRasterizationOptions.class);
            if (vectorOptions == null) {
                throw new ArgumentException("options is not CmxRasterizationOptions");
            }
        }

        z24 renderer = new z24(this, newWidth);
        try {
            return renderer.m1(vectorOptions, bounds);
        } finally {
            renderer.close();
        }
    }

    @Override
    public void cacheData() {
    }

    @Override
    public void resize(int width, int height, int resizeType) {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int newWidth, int newHeight, ImageResizeSettings settings) {
        throw new NotImplementedException();
    }

    @Override
    public void rotateFlip(int rotateFlip) {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(IColorPalette newPalette, boolean updateColors) {
        throw new NotImplementedException();
    }

    @Override
    protected void lI(OutputStream stream) {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException();
    }
}
