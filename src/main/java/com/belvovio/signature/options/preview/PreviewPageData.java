package com.belvovio.signature.options.preview;

import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.utils.common.Public;

/**
 * Describes one page of a document preview: which page is rendered and, when the page belongs to
 * a document inside an archive, the name of that document.
 */
public class PreviewPageData
{
    private final int pageNumber;

    /**
     * Gets the one-based number of the page.
     */
    @Public
    public final int getPageNumber()
    {
        return pageNumber;
    }

    private final String name;

    /**
     * Gets the name of the previewed document inside an archive; null for a single document.
     */
    @Public
    public final String getName()
    {
        return name;
    }

    /**
     * Initializes a new instance of the PreviewPageData class for a page of the document under
     * preview.
     *
     * @param context The preview context.
     * @param pageIndex The zero-based index of the page, as the renderers count pages.
     */
    public PreviewPageData(BatchContext context, int pageIndex)
    {
        this.pageNumber = pageIndex + 1;
        PreviewOptions options = context.getPreviewOptions();
        this.name = options != null ? options.getCurrentName() : null;
    }
}
