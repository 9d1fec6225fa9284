/*
 * Exposes a data source holding a CMX drawing as a multi-page vector image and parses it only when
 * first needed. cacheData reads the base stream through a PrecisionReader into a CdrReader, which
 * reports into a LayoutBuilder. The built Layout supplies the pages, and each page is wrapped in a
 * CmxPage2 that loads the source options. Page, size and layout accessors go through ensureCached,
 * and the cached flag under the instance lock makes the parse run once. The stream source opened
 * during parsing is held until releaseManagedResources disposes it; resizing, rotating, palette
 * changes and saving all throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmx;

import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageCore;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.builders.LayoutBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contexts.ReaderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr2.CdrReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources.StreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources.StreamSourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.PrecisionReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Layout;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.options.V4Header;

import java.io.OutputStream;

/**
 * CMX image implementation. Loads the pages of a CMX image.
 */

public class CmxImage2 extends ImageCore implements DibHeader
{
    /**
     * Holds the stream that cacheData parses, read on the first caching pass.
     */
    private final DataWriter dataSource;

    /**
     * Creates new instance of the CmxImage
     *
     * @param dataSource - the data source
     * @param options    - the load options
     */
    public CmxImage2(DataWriter dataSource, DecodeOptions options)
    {
        this.dataSource = dataSource;
    }

    @Override
    public long getFileFormat()
    {
        // CmxPage2.getFileFormat returns the same constant, so the document and its pages report
        // one format.
        return 1048576L;
    }

    public int getBitsPerPixel()
    {
        throw new NotSupportedException();
    }

    @Override
    @Deprecated
    public Image2 getDefaultPage()
    {
        // Reads the pages field directly instead of calling getPages, so this returns null before
        // caching has run or when the layout has no pages.
        if (pages != null && pages.length > 0) {
            return pages[0];
        }
        return null;
    }

    /**
     * cacheData sets this before it parses anything, so a repeated or reentrant call returns at
     * once.
     */
    private boolean cached = false;

    @Override
    public boolean isCached()
    {
        return cached;
    }

    @Override
    public float getWidthF()
    {
        Image2[] pages = getPages();
        if (pages.length == 0)
            return 0;
        // The cast holds because cacheData fills the array only with CmxPage2 instances; the
        // document size is the first page's size.
        return ((CmxPage2)pages[0]).getWidthF();
    }

    @Override
    public float getHeightF()
    {
        Image2[] pages = getPages();
        if (pages.length == 0)
            return 0;
        return ((CmxPage2)pages[0]).getHeightF();
    }

    private Layout loadedImage;

    public final Layout getLoadedImage()
    {
        // Parses on first use, so loadedImage is never read before cacheData has set it.
        ensureCached();
        return loadedImage;
    }

    @Override
    public final Page2 getLayoutPage() {
        // Uses the parsed layout's own page list, not the CmxPage2 wrappers, and returns null for
        // a layout with no pages.
        PageList pages = getLoadedImage().getPages();
        if (pages.size() == 0)
            return null;
        return (Page2) pages.get_Item(0);
    }

    /**
     * Handle returned by opening the stream source in cacheData; disposed and cleared in
     * releaseManagedResources.
     */
    private Disposable resources;
    /**
     * One wrapper per layout page, in layout order; null until cacheData runs.
     */
    private CmxPage2[] pages;

    @Override
    public int getPageCount()
    {
        return getPages().length;
    }

    @Override
    public Image2[] getPages()
    {
        ensureCached();
        return pages;
    }

    public PageExportingAction getPageExportingAction()
    {
        // Batch export is not supported, so there is no action to return, and setting one throws.
        return null;
    }

    public void setPageExportingAction(PageExportingAction batchProcessingAction)
    {
        throw new NotSupportedException("CmxImage does not support batch export mode.");
    }

    @Override
    public ImageOptions getDefaultOptions(Object[] args)
    {
        // Only a three-argument call (background colour, width, height) builds a V4Header. Any
        // other count, or any argument that fails to cast or convert, falls back to the base
        // defaults; for example {colour, 800, 600} yields page size 800 x 600.
        if (args.length != 3)
            return super.getDefaultOptions(args);
        Color2 bgColor = new Color2();
        try
        {
            // The colour is copied into a new Color2 through CloneTo.
            TypeHelper.cast(args[0], Color2.class).CloneTo(bgColor);
        }
        catch (RuntimeException e)
        {
            return super.getDefaultOptions(args);
        }
        int width;
        try
        {
            width = Converter.toInt(args[1]);
        }
        catch (RuntimeException e)
        {
            return super.getDefaultOptions(args);
        }
        int height;
        try
        {
            height = Converter.toInt(args[2]);
        }
        catch (RuntimeException e)
        {
            return super.getDefaultOptions(args);
        }
        V4Header options = new V4Header();
        options.setBackgroundColor(bgColor);
        options.setPageWidth(width);
        options.setPageHeight(height);

        return options;
    }

    @Override public synchronized void cacheData() {
        if (cached)
            return;

        cached = true;

        // Parse chain: the reader wraps the source's base stream, and CdrReader walks it,
        // reporting into the LayoutBuilder through the ReaderContext.
        PrecisionReader reader = new PrecisionReader(dataSource.getBaseStream());
        CdrReader cdrReader = new CdrReader();

        // The stream source is created from the current source options before reading, but it is
        // opened only after the layout is built; its handle goes to resources.
        StreamSource streamSource = StreamSourceFactory.create(getSourceOptions());
        LayoutBuilder layoutBuilder = new LayoutBuilder(streamSource);
        cdrReader.read(new ReaderContext(reader, layoutBuilder));

        loadedImage = layoutBuilder.build();
        resources = streamSource.open();

        PageList lpages = loadedImage.getPages();
        // An empty layout gives an empty array, so getPageCount returns 0 and the size getters
        // return 0.
        pages = new CmxPage2[lpages.size()];

        for (int i = 0; i < pages.length; i++) {
            pages[i] = new CmxPage2((Page2) lpages.get_Item(i));
            // Every page loads the same source options as the document.
            pages[i].loadSource(getSourceOptions(), false);
        }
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

    @Override
    protected void releaseManagedResources()
    {
        // Disposing and then nulling makes a repeated release do nothing; the base cleanup runs
        // afterwards in every case.
        if (resources != null) {
            resources.dispose();
            resources = null;
        }
        super.releaseManagedResources();
    }

    /**
     * Both this method and cacheData lock this instance, so when several threads call at once the
     * parse runs a single time.
     */
    private synchronized void ensureCached() {
        if (!cached) {
            cacheData();
            cached = true;
        }
    }
}
