/*
 * Groups an array of images as one multipage image that owns their lifecycle links. The
 * constructor attaches the same usage counter to itself and to every page and makes itself each
 * page's container. When released, it either disposes the pages or only detaches them, as chosen
 * by disposePages, and then runs the base release. Width and height report 0, while caching,
 * saving, resizing, rotating, palette and image-data operations throw NotImplementedException. The
 * page array is kept as passed in and returned as is by getPages.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IMultipageImage;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.i.PageExportingAction;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class MultiPageImage extends Image implements IMultipageImage {
    private final Image[] pages;
    /**
     * Chooses whether releasing this image disposes its pages or only clears their container link.
     */
    private final boolean disposePages;
    private PageExportingAction pageExportingAction;

    public MultiPageImage(Image[] images, boolean disposePages, UsageCounter usageCounter) {
        this.pages = images;
        attachContext(usageCounter);
        this.disposePages = disposePages;
        // Every entry is dereferenced here, so images must be non-null and hold no null pages.
        for (Image page : images) {
            page.setContainer(this);
            page.attachContext(usageCounter);
        }
    }

    @Override
    public boolean isCached() {
        throw new NotImplementedException();
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public final int getPageCount() {
        return this.pages.length;
    }

    @Override
    public final Image[] getPages() {
        return this.pages;
    }

    @Deprecated
    public final Image firstPage() {
        // An empty page array gives null instead of throwing.
        return this.pages.length > 0 ? this.pages[0] : null;
    }

    @Override
    public final PageExportingAction getPageExportingAction() {
        return this.pageExportingAction;
    }

    @Override
    public final void setPageExportingAction(PageExportingAction value) {
        this.pageExportingAction = value;
    }

    @Override
    public void cacheData() {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int width, int height, int resizeType) {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int width, int height, ImageResizeSettings settings) {
        throw new NotImplementedException();
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(IColorPalette palette, boolean updateColors) {
        throw new NotImplementedException();
    }

    @Override
    public Page2 createImageData(ImageOptionsBase options, int index, Rectangle bounds) {
        throw new NotImplementedException();
    }

    @Override
    protected void releaseManagedResources() {
        for (Image page : this.pages) {
            // Null and already disposed pages are skipped, so a page disposed elsewhere is not
            // disposed twice.
            if (page != null && !page.getDisposed()) {
                if (this.disposePages) {
                    page.dispose();
                } else {
                    // Clears the back reference set in the constructor, so the page no longer
                    // points at this image.
                    page.setContainer((Image) null);
                }
            }
        }
        // The base release runs only after all pages have been handled.
        super.releaseManagedResources();
    }
}
