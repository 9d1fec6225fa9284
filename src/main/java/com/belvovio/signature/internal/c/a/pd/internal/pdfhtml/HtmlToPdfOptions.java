package com.belvovio.signature.internal.c.a.pd.internal.pdfhtml;

import com.belvovio.signature.internal.c.a.pd.HtmlMediaType;
import com.belvovio.signature.internal.c.a.pd.PageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.DataSourceCollection;

/**
 * Specifies options that control how HTML document is converted to PDF.
 */
public final class HtmlToPdfOptions extends DataSourceCollection {
    private final static String HTML_TO_PDF_TITLE = "Convert Html to Pdf";
    /**
     * Defaults to false and is copied to HtmlLoadOptions.setRenderToSinglePage.
     */
    private boolean renderToSinglePage;
    /**
     * When null, the converter builds HtmlLoadOptions without a base url; otherwise it passes this
     * value to the HtmlLoadOptions constructor.
     */
    private String baseUrl;
    private HtmlMediaType mediaType;
    /**
     * Defaults to 0 and is passed unchanged to HtmlLoadOptions.setPageLayoutOption.
     */
    private int pageLayoutOption;
    private PageInfo pageInfo;

    /**
     * A fresh PageInfo is set here so getPageInfo is non-null by default; convertHtmlToPdf hands
     * it to the load options unchanged.
     */
    public HtmlToPdfOptions() {
        this.setPageInfo(new PageInfo());
    }

    /**
     * @return Returns source name.
     */
    @Override
    public String getSourceName() {
        return HTML_TO_PDF_TITLE;
    }

    /**
     * @return The value of render to single page flag.
     */
    public final boolean isRenderToSinglePage() {
        return renderToSinglePage;
    }

    /**
     * Sets the render to single page flag.
     */
    public final void setRenderToSinglePage(boolean value) {
        renderToSinglePage = value;
    }

    /**
     * @return Base url for the urls contained in a document.
     */
    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Sets base url for the urls contained in a document.
     */
    public final void setBaseUrl(String value) {
        baseUrl = value;
    }

    /**
     * @return Returns media type of Html document.
     */
    public final HtmlMediaType getMediaType() {
        return mediaType;
    }

    /**
     * Sets media type of HTML document being converted.
     */
    public final void setMediaType(HtmlMediaType value) {
        mediaType = value;
    }

    /**
     * @return The page layout option passed to the html load options.
     */
    public final int getPageLayoutOption() {
        return pageLayoutOption;
    }

    /**
     * Sets the page layout option passed to the html load options.
     */
    public final void setPageLayoutOption(int value) {
        pageLayoutOption = value;
    }

    /**
     * @return Page information(e.g. width, height, margins, etc.) to be applied to converted document.
     */
    public final PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Sets page information(e.g. width, height, margins, etc.) to be applied to converted document.
     */
    public final void setPageInfo(PageInfo value) {
        pageInfo = value;
    }
}
