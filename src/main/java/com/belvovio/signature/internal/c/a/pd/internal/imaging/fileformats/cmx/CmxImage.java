/*
 * Represents a multipage vector image read from a stream, with one CmxImagePage per page of the
 * parsed CmxDocument. Nothing is read in the constructor: getDocument, getPages and every size or
 * page query go through ensureCached, which runs cacheData once to parse the stream, build the
 * page wrappers and keep a resource that dk_ disposes. Synchronization on cacheData and
 * ensureCached keeps concurrent first calls from loading twice.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cmx;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.VectorMultipageImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cmx.objectmodel.CmxDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z9;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p82.z14;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p91.z2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p94.z1;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;

public class CmxImage extends VectorMultipageImage implements ICmxImage {
    /**
     * Is raised at the start of cacheData and stays true from then on; every other member that
     * needs the document relies on it.
     */
    private boolean cached = false;
    private final StreamContainer streamContainer;
    private CmxDocument document;
    private CmxImagePage[] imagePages;
    /**
     * Comes from the data stream supplier during loading and is held only so that dk_ can dispose
     * it.
     */
    private IDisposable disposableResource;


    /**
     * Only the stream container is kept; loadOptions is not stored or read.
     */
    public CmxImage(StreamContainer streamContainer, LoadOptions loadOptions) {
        this.streamContainer = streamContainer;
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
    @Deprecated
    public Image getDefaultPage() {
        // Unlike getPages, this does not trigger loading, so before the first load it returns null
        // even when the file has pages.
        if (imagePages != null && imagePages.length > 0) {
            return imagePages[0];
        }
        return null;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public float getWidthF() {
        // Loads the document if needed, takes the first page's width, and reports 0 for a document
        // with no pages; getHeightF follows the same rule.
        Image[] pages = getPages();
        if (pages.length == 0) {
            return 0;
        }

        return ((CmxImagePage) pages[0]).getWidthF();
    }

    @Override
    public float getHeightF() {
        Image[] pages = getPages();
        if (pages.length == 0) {
            return 0;
        }

        return ((CmxImagePage) pages[0]).getHeightF();
    }

    public final CmxDocument getDocument() {
        ensureCached();
        return document;
    }

    /**
     * Returns the first page of the loaded document, or null when there are none; later pages are
     * reached through getPages.
     */
    @Override
    public final CmxPage getCmxPage() {
        IGenericList<CmxPage> pages = getDocument().getPages();
        if (pages.size() == 0) {
            return null;
        }

        return pages.get_Item(0);
    }

    @Override
    public int getPageCount() {
        return getPages().length;
    }

    @Override
    public Image[] getPages() {
        ensureCached();

        return imagePages;
    }

    @Override
    public PageExportingAction getPageExportingAction() {
        return null;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        throw new NotSupportedException("CmxImage does not support batch export mode.");
    }

    /**
     * Builds CmxRasterizationOptions only when exactly three arguments are given: a Color, then
     * the page width, then the page height. If any argument fails to convert with a
     * RuntimeException, or the count differs, the base class options are returned instead. For
     * example, (color, 800, 600) yields options with that background and an 800 by 600 page.
     */
    @Override
    public ImageOptionsBase getDefaultOptions(Object[] args) {
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }

        Color backgroundColor = new Color();
        try {
            z4.m4(args[0], Color.class).CloneTo(backgroundColor);
        } catch (RuntimeException ex) {
            return super.getDefaultOptions(args);
        }

        int pageWidth;
        try {
            pageWidth = z9.m7(args[1]);
        } catch (RuntimeException ex) {
            return super.getDefaultOptions(args);
        }

        int pageHeight;
        try {
            pageHeight = z9.m7(args[2]);
        } catch (RuntimeException ex) {
            return super.getDefaultOptions(args);
        }

        CmxRasterizationOptions options = new CmxRasterizationOptions();
        options.setBackgroundColor(backgroundColor);
        options.setPageWidth(pageWidth);
        options.setPageHeight(pageHeight);
        return options;
    }

    @Override
    public synchronized void cacheData() {
        // cached is set before loading starts, so a nested call from the same thread while loading
        // is under way returns at once instead of parsing again.
        if (cached) {
            return;
        }

        cached = true;
        z2 dataStreamContainer = new z2(streamContainer.a());
        z14 loader = new z14();
        // The supplier is built from g() and shared with the document loader, so the disposable
        // resource taken from it after loading belongs to this same load.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p94.z2 dataStreamSupplier = z1.m1(g());
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p132.z1 documentLoader
                = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p132.z1(dataStreamSupplier);
        // Runs the loader over the raw data stream and the document loader; only after this call
        // does documentLoader.m1() return the parsed document.
        loader.m1(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p86.z2(dataStreamContainer, documentLoader));

        document = documentLoader.m1();
        disposableResource = dataStreamSupplier.m1();

        // Builds one CmxImagePage per document page, in page order, so index i in getPages matches
        // page i of the document.
        IGenericList<CmxPage> pageList = document.getPages();
        imagePages = new CmxImagePage[pageList.size()];
        for (int i = 0; i < imagePages.length; i++) {
            imagePages[i] = new CmxImagePage(pageList.get_Item(i));
            imagePages[i].a(g(), false);
        }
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

    @Override
    protected void dk_() {
        // The field is cleared after disposing so that a second call cannot dispose it again; the
        // base class cleanup runs afterwards whether or not a resource was held.
        if (disposableResource != null) {
            disposableResource.dispose();
            disposableResource = null;
        }

        super.dk_();
    }

    private synchronized void ensureCached() {
        // cacheData already raises the flag itself, so setting it here again has no further
        // effect.
        if (!cached) {
            cacheData();
            cached = true;
        }

    }
}
