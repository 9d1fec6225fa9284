/*
 * Presents one page of a parsed CMX layout as a vector image. Its size comes straight from the
 * wrapped layout Page2. It reports itself as cached because the owning document builds the whole
 * layout before it creates the pages. renderPage gives the page to a PositionedImageRenderer
 * together with V4Header rasterization options; editing and saving throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmx;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.PositionedImageRenderer;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.options.V4Header;

import java.io.OutputStream;

/**
 * Represents CMX page.
 */


public class CmxPage2 extends VectorImage2 implements DibHeader
{
    /**
     * The layout page this wrapper reads, set once in the constructor.
     */
    private final Page2 page;

    public CmxPage2(Page2 page)
    {
        this.page = page;
    }

    @Override
    public final Page2 getLayoutPage() {
        return page;
    }

    @Override
    public long getFileFormat()
    {
        return 1048576L;
    }

    @Override
    public int getBitsPerPixel()
    {
        throw new NotSupportedException();
    }

    @Override public boolean isCached()
    {
        // Always true, and cacheData does nothing, because the page content already exists when
        // the parent document constructs this wrapper.
        return true;
    }

    @Override
    public float getWidthF()
    {
        // Width and height are the layout page's values, with no scaling.
        return page.getWidth();
    }

    @Override
    public float getHeightF()
    {
        return page.getHeight();
    }

    @Override
    public Canvas renderPage(ImageOptions options, int pageNumber, Rectangle2 rect)
    {
        // Options are looked up in order: first the vector rasterization options nested in
        // options, then options itself if it is a V4Header; when neither matches, an
        // ArgumentException is thrown.
        V4Header vrOptions = TypeHelper.tryCast(options.getVectorRasterizationOptions(), V4Header.class);
        if (vrOptions == null) {
            // if vrOptions not set use options
            vrOptions = TypeHelper.tryCast(options, V4Header.class);
            if (vrOptions == null) {
                throw new ArgumentException("options is not CmxRasterizationOptions");
            }
        }
        // The renderer is bound to this page and page number. It is closed in finally, so it is
        // released even when createRasterizer throws.
        PositionedImageRenderer vectorRenderer = new PositionedImageRenderer(this, pageNumber);
        try {
            return vectorRenderer.createRasterizer(vrOptions, rect);
        } finally {
            vectorRenderer.close();
        }
    }

    @Override public void cacheData() {
    }

    @Override
    public void resize(int width, int height, int method)
    {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int width, int height, PngOptions2 options)
    {
        throw new NotImplementedException();
    }

    @Override
    public void rotateFlip(int rotateFlipType)
    {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(ImagePalette palette, boolean updateColors)
    {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(OutputStream stream)
    {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(BaseStream stream)
    {
        throw new NotImplementedException();
    }

}
