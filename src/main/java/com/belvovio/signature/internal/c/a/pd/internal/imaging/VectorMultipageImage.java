/*
 * Presents a set of page images as one vector image. Size, bit depth and cache state come from the
 * first page of getPages. Resizing, rotating or flipping, palette changes, container assignment
 * and saving go to each page in turn. Exporting goes through getDefaultPage. An optional
 * page-exporting action is kept here, used by exportPage, and cleared when managed resources are
 * released.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporting.ImageExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

public abstract class VectorMultipageImage extends VectorImage implements IMultipageImage {
    private PageExportingAction exportingAction;

    @Override
    public boolean isCached() {
        // Only the first page decides, and a null or empty page array reports not cached instead
        // of failing.
        Image[] ppm = getPages();
        return ppm != null && ppm.length > 0 && ppm[0].isCached();
    }

    @Override
    public int getBitsPerPixel() {
        Image[] ppm = getPages();
        // Returns the first page's value, or 0 when there are no pages; getWidth and getHeight use
        // the same rule.
        return ppm != null && ppm.length > 0 ? ppm[0].getBitsPerPixel() : 0;
    }

    @Override
    public int getWidth() {
        Image[] ppm = getPages();
        return ppm != null && ppm.length > 0 ? ppm[0].getWidth() : 0;
    }

    @Override
    public int getHeight() {
        Image[] ppm = getPages();
        return ppm != null && ppm.length > 0 ? ppm[0].getHeight() : 0;
    }

    @Override
    public PageExportingAction getPageExportingAction() {
        return exportingAction;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        exportingAction = value;
    }

    @Override
    public ImageExporter createExporter(ImageOptionsBase imageOptions, int index, Rectangle bounds) {
        // The exporter comes from the default page alone, whatever the options, index and bounds.
        return getDefaultPage().createExporter(imageOptions, index, bounds);
    }

    @Override
    public void cacheData() {
        Image[] pages = getPages();
        if (pages != null && pages.length > 0) {
            // Only the first page is cached; the other pages are left unchanged.
            pages[0].cacheData();
        }
    }

    @Override
    public void resize(int widthPixels, int heightPixels, int resizeType) {
        // The loop is bounded by getPageCount, not pages.length, so the two are expected to agree;
        // the resize, rotate, save and palette loops all rely on this.
        int count = getPageCount();
        Image[] pages = getPages();
        for (int i = 0; i < count; i++) {
            pages[i].resize(widthPixels, heightPixels, resizeType);
        }
    }

    @Override
    public void resize(int width, int height, ImageResizeSettings resizeSettings) {
        int count = getPageCount();
        Image[] pages = getPages();
        for (int i = 0; i < count; i++) {
            pages[i].resize(width, height, resizeSettings);
        }
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        int count = getPageCount();
        Image[] pages = getPages();
        for (int i = 0; i < count; i++) {
            Image ppm = pages[i];
            ppm.rotateFlip(rotateFlipType);
        }
    }

    @Override
    protected void saveData(Stream stream) {
        // Each page is written in array order to the same stream, with nothing written between
        // pages here.
        int count = getPageCount();
        Image[] pages = getPages();
        for (int i = 0; i < count; i++) {
            Image ppm = pages[i];
            ppm.writeTo(stream);
        }
    }

    @Override
    public void setPalette(IColorPalette newPalette, boolean zoom) {
        int count = getPageCount();
        Image[] pages = getPages();
        for (int i = 0; i < count; i++) {
            pages[i].setPalette(newPalette, zoom);
        }
    }

    @Override
    public void setContainer(Object obj) {

        super.setContainer(obj);

        // Every page shares the container of this image.
        Object state = getContainer();
        for (Image image : getPages()) {
            image.setContainer(state);
        }
    }

    @Override
    protected void releaseManagedResources() {

        // The action is cleared before the base release, so a released image no longer holds the
        // exporting action.
        exportingAction = null;
        super.releaseManagedResources();
    }

    public final void exportPage(int pageNumber, Image image) {
        // When no action is set the call does nothing; otherwise the page number and image go
        // straight to the action.
        PageExportingAction exportingAction = getPageExportingAction();
        if (exportingAction != null) {
            exportingAction.invoke(pageNumber, image);
        }
    }

    public final void disposePage(int pageNumber, Image image) {
        PageExportingAction exportingAction = getPageExportingAction();
        if (exportingAction != null) {
            image.dispose();
        }
    }

}
