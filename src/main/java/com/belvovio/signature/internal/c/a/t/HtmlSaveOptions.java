package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.html.HtmlOptions;
import com.belvovio.signature.internal.c.a.t.private_.options.BaseOptions;

/// <summary>
/// Specifies HTML format options.
/// </summary>
public class HtmlSaveOptions extends SaveOptions implements SaveOptions.FontSettingsProvider, SaveOptions.FooterSettings, IHtmlSaveOptions {
    // ================================================================
    // Fields
    // ================================================================
    // Provide this parameter if you want to use some font name by default.
    private String defaultFontName;
    // Prefix prepended to all CSS rules defined on the html page
    private String cssStylePrefix;
    // Whether the project default font is used
    private boolean useProjectDefaultFont;
    // Callback invoked when a font is resolved
    private FontResolveCallbackDelegate fontResolveCallback;
    // Callback interface for CSS saving process
    private ICssSavingCallback cssSavingCallback;
    // Callback interface for font saving process
    private IFontSavingCallback fontSavingCallback;
    // Callback interface for image saving process
    private IImageSavingCallback imageSavingCallback;
    // Callback interface for page saving process
    private IPageSavingCallback pageSavingCallback;
    // Property indicates if project name is added to page header
    private boolean includeProjectNameInPageHeader;
    // Property indicates if project name is added to page title
    private boolean includeProjectNameInTitle;
    // Property indicates what part of css to export
    private int exportCss;
    // Property indicates what part of fonts to export
    private int exportFonts;
    // Property indicates what part of images to export
    private int exportImages;
    // Property serves to get/set fontFaceTypes.
    private int fontFaceTypes;
    // A list of page indexes for resultant rendered page files.
    private List<Integer> pageList = new List<Integer>();
    // Property allows to reduce footer gap between pages content
    private boolean reduceFooterGap;

    public HtmlSaveOptions() {
        setIncludeProjectNameInTitle(true);
        setIncludeProjectNameInPageHeader(true);
        setSaveFormat(2);
        setUseProjectDefaultFont(true);
        setExportCss(2);
        setExportImages(2);
        setExportFonts(2);
        setFontFaceTypes(1);
    }

    // Copy constructor just for internal use
    HtmlSaveOptions(HtmlSaveOptions other) {
        super(other);
        setIncludeProjectNameInPageHeader(other.getIncludeProjectNameInPageHeader());
        setIncludeProjectNameInTitle(other.getIncludeProjectNameInTitle());
        setPageList(new List<Integer>(other.applyDefaultPresentationFormat()));
        setReduceFooterGap(other.getReduceFooterGap());
        setDefaultFontName(other.getDefaultFontName());
        setUseProjectDefaultFont(other.getUseProjectDefaultFont());
        setFontResolveCallback(other.getFontResolveCallback());
        setFontFaceTypes(other.getFontFaceTypes());
        setCssSavingCallback(other.getCssSavingCallback());
        setFontSavingCallback(other.getFontSavingCallback());
        setImageSavingCallback(other.getImageSavingCallback());
        setExportCss(other.getExportCss());
        setExportFonts(other.getExportFonts());
        setExportImages(other.getExportImages());
        setCssStylePrefix(other.getCssStylePrefix());
        setPageSavingCallback(other.getPageSavingCallback());
    }

    // =========================================================================
    // Methods
    // =========================================================================

    @Override
    public final void copyOutputPropertiesFrom(SaveOptions options) {
        setPageCount(options.getPageCount());
    }

    @Override
    public SaveOptions deepClone() {
        return new HtmlSaveOptions(this);
    }

    // =========================================================================
    // Properties
    // =========================================================================

    // Gets a CSS saving callback interface.
    public final ICssSavingCallback getCssSavingCallback() {
        return cssSavingCallback;
    }

    public final void setCssSavingCallback(ICssSavingCallback value) {
        cssSavingCallback = value;
    }

    // Prefix prepended to all CSS rules defined on the html page.
    public final String getCssStylePrefix() {
        return cssStylePrefix;
    }

    public final void setCssStylePrefix(String value) {
        cssStylePrefix = value;
    }

    // A font name that will be used by default.
    @Override
    public final String getDefaultFontName() {
        return defaultFontName;
    }

    public final void setDefaultFontName(String value) {
        defaultFontName = value;
    }

    // Indicates how CSS is exported.
    public final int getExportCss() {
        return exportCss;
    }

    public final void setExportCss(int value) {
        exportCss = value;
    }

    // Indicates how fonts are exported.
    public final int getExportFonts() {
        return exportFonts;
    }

    public final void setExportFonts(int value) {
        exportFonts = value;
    }

    // Indicates how images are exported.
    public final int getExportImages() {
        return exportImages;
    }

    public final void setExportImages(int value) {
        exportImages = value;
    }

    // Provides information about how @font-face should be used for embedding external fonts.
    public final int getFontFaceTypes() {
        return fontFaceTypes;
    }

    public final void setFontFaceTypes(int value) {
        fontFaceTypes = value;
    }

    // Gets callback invoked when font is resolved.
    @Override
    public final FontResolveCallbackDelegate getFontResolveCallback() {
        return fontResolveCallback;
    }

    public final void setFontResolveCallback(FontResolveCallbackDelegate value) {
        fontResolveCallback = value;
    }

    // Interface for font saving process customization.
    public final IFontSavingCallback getFontSavingCallback() {
        return fontSavingCallback;
    }

    public final void setFontSavingCallback(IFontSavingCallback value) {
        fontSavingCallback = value;
    }

    final HtmlOptions createFormatIds() {
        HtmlOptions result = new HtmlOptions();
        result.setEnabled(true);
        result.setInitialized(true);
        result.setExportCss(getExportCss());
        result.setExportFonts(getExportFonts());
        result.setExportImages(getExportImages());
        result.setFontFaceTypes(getFontFaceTypes());
        result.setHeaderText(getIncludeProjectNameInPageHeader() ? getProjectValue().get(Prj.NAME.Clone()) : null);
        addCallbacks(result);
        return result;
    }

    // Gets a callback which will be notified during image saving process.
    public final IImageSavingCallback getImageSavingCallback() {
        return imageSavingCallback;
    }

    public final void setImageSavingCallback(IImageSavingCallback value) {
        imageSavingCallback = value;
    }

    // Property indicates if project name is added to page header
    public final boolean getIncludeProjectNameInPageHeader() {
        return includeProjectNameInPageHeader;
    }

    public final void setIncludeProjectNameInPageHeader(boolean value) {
        includeProjectNameInPageHeader = value;
    }

    public final boolean getIncludeProjectNameInTitle() {
        return includeProjectNameInTitle;
    }

    public final void setIncludeProjectNameInTitle(boolean value) {
        includeProjectNameInTitle = value;
    }

    // Gets a callback which will be notified during page saving process.
    public final IPageSavingCallback getPageSavingCallback() {
        return pageSavingCallback;
    }

    public final void setPageSavingCallback(IPageSavingCallback value) {
        pageSavingCallback = value;
    }

    // Returns the list of pages indices allowed for rendering.
    public final java.util.List<Integer> getPages() {
        return List.toJava(applyDefaultPresentationFormat());
    }

    public final void setPages(java.util.List<Integer> value) {
        setPageList(List.fromJava(value));
    }

    List<Integer> applyDefaultPresentationFormat() {
        return (pageList != null) ? pageList : (pageList = new List<Integer>());
    }

    void setPageList(List<Integer> value) {
        pageList = value;
    }

    // Gets a value indicating whether footer gap between pages content should be reduced
    @Override
    public final boolean getReduceFooterGap() {
        return reduceFooterGap;
    }

    public final void setReduceFooterGap(boolean value) {
        reduceFooterGap = value;
    }

    @Override
    public boolean getUseGradientBrush() {
        return false;
    }

    @Override
    public void setUseGradientBrush(boolean value) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    // Indicates whether project default font shall be applied
    @Override
    public final boolean getUseProjectDefaultFont() {
        return useProjectDefaultFont;
    }

    public final void setUseProjectDefaultFont(boolean value) {
        useProjectDefaultFont = value;
    }

    @Override
    SaveContext createSaveContext() {
        return new HtmlSaveContext(this);
    }

    private void addCallbacks(BaseOptions result) {
        if (getCssSavingCallback() != null) {
            result.addCallback(new CssSavingCallbackAdapter(getCssSavingCallback()));
        }
        if (getFontSavingCallback() != null) {
            result.addCallback(new FontSavingCallbackAdapter(getFontSavingCallback()));
        }
        if (getImageSavingCallback() != null) {
            result.addCallback(new ImageSavingCallbackAdapter(getImageSavingCallback()));
        }
    }
}
