/*
 * Holds the settings for rendering pages to images: page selection, resolution, pixel format, TIFF
 * compression, JPEG quality, font fallback and callbacks. The public constructor accepts only four
 * save-format codes and fills in defaults, while the package copy constructor, used by deepClone,
 * carries every setting over from another instance. createSaveContext picks the rendering context
 * from the save format, and createFormatIds keeps the page list non-null for getPages and for
 * copying.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;

public class ImageSaveOptions extends SaveOptions implements SaveOptions.FontSettingsProvider, SaveOptions.FooterSettings, IImageSaveOptions {
    /**
     * Starts empty and can be set to null through setPageList; createFormatIds puts a new empty
     * list back on the next read.
     */
    private List<Integer> pages = new List<>();
    /**
     * The default of 100 is set here, not through setJpegQuality, and is the top of the range that
     * setter accepts.
     */
    private int jpegQuality = 100;
    private int tiffCompression;
    private int pixelFormat;
    private float horizontalResolution;
    private float verticalResolution;
    private IPageSavingCallback pageSavingCallback;
    private FontResolveCallbackDelegate fontResolveCallback;
    private String defaultFontName;
    private boolean reduceFooterGap;
    private boolean useProjectDefaultFont;

    public ImageSaveOptions(int saveFormat) {
        // Any other format code throws ArgumentException before a field is set; the accepted ones
        // get 96 by 96 resolution, the fixed pixel format and TIFF compression codes, and project
        // default font turned on.
        if (saveFormat == 7 || saveFormat == 4 || saveFormat == 3 || saveFormat == 5) {
            setSaveFormat(saveFormat);
            setVerticalResolution(96.0f);
            setHorizontalResolution(96.0f);
            setPixelFormat(2498570);
            setTiffCompression(5);
            setUseProjectDefaultFont(true);
            return;
        }
        throw new ArgumentException(EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}));
    }

    ImageSaveOptions(ImageSaveOptions imageSaveOptions) {
        // The base copy runs first, then each setting of this class goes through its setter; the
        // page list is read through createFormatIds, so a null list on the source becomes an empty
        // one here.
        super(imageSaveOptions);
        setPageList(new List<Integer>(imageSaveOptions.createFormatIds()));
        setTiffCompression(imageSaveOptions.getTiffCompression());
        setPixelFormat(imageSaveOptions.getPixelFormat());
        setHorizontalResolution(imageSaveOptions.getHorizontalResolution());
        setVerticalResolution(imageSaveOptions.getVerticalResolution());
        // The callbacks are the same objects as on the source, so both option sets call back into
        // one instance.
        setPageSavingCallback(imageSaveOptions.getPageSavingCallback());
        // Cannot throw here, since the source's quality only ever comes from the field default or
        // the validating setter.
        setJpegQuality(imageSaveOptions.getJpegQuality());
        setReduceFooterGap(imageSaveOptions.getReduceFooterGap());
        setDefaultFontName(imageSaveOptions.getDefaultFontName());
        setUseProjectDefaultFont(imageSaveOptions.getUseProjectDefaultFont());
        setFontResolveCallback(imageSaveOptions.getFontResolveCallback());
    }

    @Override
    public final void copyOutputPropertiesFrom(SaveOptions saveOptions) {
        // Only the page count is taken over; every image setting of this object stays as it was.
        setPageCount(saveOptions.getPageCount());
    }

    @Override
    public SaveOptions deepClone() {
        return new ImageSaveOptions(this);
    }

    @Override
    public final String getDefaultFontName() {
        return this.defaultFontName;
    }

    public final void setDefaultFontName(String defaultFontName) {
        this.defaultFontName = defaultFontName;
    }

    @Override
    public final FontResolveCallbackDelegate getFontResolveCallback() {
        return this.fontResolveCallback;
    }

    public final void setFontResolveCallback(FontResolveCallbackDelegate fontResolveCallbackDelegate) {
        this.fontResolveCallback = fontResolveCallbackDelegate;
    }

    public final float getHorizontalResolution() {
        return this.horizontalResolution;
    }

    public final void setHorizontalResolution(float horizontalResolution) {
        this.horizontalResolution = horizontalResolution;
    }

    public final int getJpegQuality() {
        return this.jpegQuality;
    }

    public final void setJpegQuality(int jpegQuality) {
        // Bounds are inclusive: 0 and 100 pass, while -1 or 101 throw ArgumentException and leave
        // the old value in place.
        if (jpegQuality < 0 || jpegQuality > 100) {
            throw new ArgumentException(EncodedStrings.decode(new byte[]{}));
        }
        this.jpegQuality = jpegQuality;
    }

    public final IPageSavingCallback getPageSavingCallback() {
        return this.pageSavingCallback;
    }

    public final void setPageSavingCallback(IPageSavingCallback iPageSavingCallback) {
        this.pageSavingCallback = iPageSavingCallback;
    }

    public final java.util.List<Integer> getPages() {
        // Reads through createFormatIds, so a cleared page list comes back empty rather than null.
        return List.toJavaList(createFormatIds());
    }

    public final void setPages(java.util.List<Integer> list) {
        setPageList(List.fromJavaList(list));
    }

    /**
     * Hands out the live field, not a copy, so edits to the returned list change this object's
     * pages.
     */
    List<Integer> createFormatIds() {
        List<Integer> list = this.pages;
        if (list == null) {
            list = new List<>();
            this.pages = list;
        }
        return list;
    }

    void setPageList(List<Integer> list) {
        this.pages = list;
    }

    public final int getPixelFormat() {
        return this.pixelFormat;
    }

    public final void setPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    @Override
    public final boolean getReduceFooterGap() {
        return this.reduceFooterGap;
    }

    public final void setReduceFooterGap(boolean reduceFooterGap) {
        this.reduceFooterGap = reduceFooterGap;
    }

    public final int getTiffCompression() {
        return this.tiffCompression;
    }

    public final void setTiffCompression(int tiffCompression) {
        this.tiffCompression = tiffCompression;
    }

    @Override
    public final boolean getUseProjectDefaultFont() {
        return this.useProjectDefaultFont;
    }

    public final void setUseProjectDefaultFont(boolean useProjectDefaultFont) {
        this.useProjectDefaultFont = useProjectDefaultFont;
    }

    public final float getVerticalResolution() {
        return this.verticalResolution;
    }

    public final void setVerticalResolution(float verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    @Override
    SaveContext createSaveContext() {
        // Format 7 gets the alternate context; the other three formats the constructor accepts
        // share ImageSaveContext.
        if (getSaveFormat() == 7) {
            return new AlternateImageSaveContext(this);
        }
        return new ImageSaveContext(this);
    }
}
