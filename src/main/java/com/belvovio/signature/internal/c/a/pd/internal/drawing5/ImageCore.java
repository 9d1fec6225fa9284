package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Size, bit depth and caching state come from the first page only. When getPages() is null or
 * empty, these report 0 or false instead of failing. The page-wide operations loop up to
 * getPageCount(), so getPages() must hold at least that many entries.
 */
public abstract class ImageCore extends VectorImage2 implements MultiPageImage2 {
    private PageExportingAction pageExportingAction;

    /**
     * This implementation uses the first page to determine it.
     */
    @Override
    public boolean isCached() {
        Image2[] pages = getPages();
        return pages != null && pages.length > 0
                ? pages[0].isCached()
                : false;
    }

    /**
     * Overridden to get bits per pixel for the first page.
     */
    @Override
    public int getBitsPerPixel() {
        Image2[] pages = getPages();
        return pages != null && pages.length > 0
                ? pages[0].getBitsPerPixel()
                : 0;
    }

    /**
     * Gets the width of the current page.
     * If the <see cref="ImageCore"/> contains multiple images/pages,
     * width is width of the first image.
     */
    @Override
    public int getWidth() {
        Image2[] pages = getPages();
        return pages != null && pages.length > 0
                ? pages[0].getWidth()
                : 0;
    }

    /**
     * Gets the height of the current page.
     * If the <see cref="ImageCore"/> contains multiple images/pages,
     * height is height of the first image.
     */
    @Override
    public int getHeight() {
        Image2[] pages = getPages();
        return pages != null && pages.length > 0
                ? pages[0].getHeight()
                : 0;
    }

    /**
     * Represents an action that occurs when a specific page is ready to be exported.
     */
    @Override
    public PageExportingAction getPageExportingAction() {
        return pageExportingAction;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        pageExportingAction = value;
    }

    /**
     * Creates a canvas by means of the default page.
     *
     * @param imageOptions Image rendering options.
     * @param index        Passed on to the default page.
     * @param bounds       The rectangle passed on to the default page.
     * @return Returns a new canvas.
     */
    @Override
    public Canvas createCanvas(ImageOptions imageOptions, int index, Rectangle bounds) {
        return getDefaultPage().createCanvas(imageOptions, index, bounds);
    }

    /**
     * Caches the data of the first page.
     */
    @Override
    public void cacheData() {
        Image2[] pages = getPages();
        // Only the first page is cached, which matches isCached(), since it also reads only the
        // first page.
        if (pages != null && pages.length > 0) pages[0].cacheData();
    }

    /**
     * Resizes all pages in the image.
     *
     * @param width  The new width.
     * @param height The new height.
     * @param smp    Sampling mode.
     */
    @Override
    public void resize(int width, int height, int smp) {
        int pageCount = getPageCount();
        Image2[] pages = getPages();
        // The bound is getPageCount() rather than pages.length, so the two must agree or indexing
        // fails.
        for (int i = 0; i < pageCount; i++) {
            pages[i].resize(width, height, smp);
        }
    }

    /**
     * Resizes all pages in the image.
     *
     * @param width            The new width.
     * @param height           The new height.
     * @param imagePixelFormat Pixel format for .png images.
     */
    @Override
    public void resize(int width, int height, PngOptions2 imagePixelFormat) {
        int pageCount = getPageCount();
        Image2[] pages = getPages();
        for (int i = 0; i < pageCount; i++) {
            pages[i].resize(width, height, imagePixelFormat);
        }
    }

    /**
     * Rotates, then flips the image all images in the image.
     *
     * @param rotationAngle The rotation angle.
     */
    @Override
    public void rotateFlip(int rotationAngle) {
        int pageCount = getPageCount();
        Image2[] pages = getPages();
        for (int i = 0; i < pageCount; i++) {
            pages[i].rotateFlip(rotationAngle);
        }
    }

    /**
     * Sets palette color.
     *
     * @param imagePalette  palette color.
     * @param setPartially partial palette loading for indexed image.
     */
    @Override
    public void setPalette(ImagePalette imagePalette, boolean setPartially) {
        int pageCount = getPageCount();
        Image2[] pages = getPages();
        for (int i = 0; i < pageCount; i++) {
            pages[i].setPalette(imagePalette, setPartially);
        }
    }

    /**
     * Sets the sync root.
     *
     * @param root Root object.
     */
    @Override
    public void setSyncRoot(Object root) {
        // Pages receive the root as resolved by the base class, not the raw argument, so every
        // page shares this image's sync object.
        super.setSyncRoot(root);
        Object syncRoot = getSyncRootObject();

        Image2[] pages = getPages();
        for (com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2 page : pages) {
            page.setSyncRoot(syncRoot);
        }
    }

    public final void exportPage(int pageNumber, Image2 page) {
        PageExportingAction action = getPageExportingAction();
        if (action != null) {
            action.invoke(pageNumber, page);
        }
    }

    /**
     * The page is disposed only while an export action is set.
     */
    public final void disposePage(int pageIndex, Image2 image) {
        PageExportingAction action = getPageExportingAction();
        if (action != null) {
            image.dispose();
        }
    }

    @Override
    protected void saveData(com.belvovio.signature.internal.pd.internal.io.BaseStream stream) {
        int pageCount = getPageCount();
        Image2[] pages = getPages();
        // Pages are written back to back into the same stream, in page order.
        for (int i = 0; i < pageCount; i++) {
            pages[i].saveTo(stream);
        }
    }

    @Override
    protected void releaseManagedResources() {
        // The action is cleared first, so exportPage and disposePage see no action while the base
        // class releases its resources.
        pageExportingAction = null;
        super.releaseManagedResources();
    }
}
