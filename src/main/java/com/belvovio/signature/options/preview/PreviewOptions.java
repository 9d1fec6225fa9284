package com.belvovio.signature.options.preview;

import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.PreviewFormats;
import com.belvovio.signature.options.ReleasePageStream;
import com.belvovio.signature.utils.common.Public;

import java.io.OutputStream;

/**
 * Defines the options of a document preview: the pages to render, their size, resolution and image
 * format, and the callbacks that give out and take back the stream of each page image.
 */
public class PreviewOptions
{
    /**
     * Gives the stream for each page image; a null stream skips the page.
     */
    private final CreatePageStream createPageStream;

    /**
     * Takes back each page stream once the image is written; when null the stream is closed.
     */
    private final ReleasePageStream releasePageStream;

    private int width;

    /**
     * Gets the width of the preview images in pixels; 0 keeps the page width.
     */
    @Public
    public final int getWidth()
    {
        return width;
    }

    @Public
    public final void setWidth(int value)
    {
        width = value;
    }

    private int height;

    /**
     * Gets the height of the preview images in pixels; 0 keeps the page height.
     */
    @Public
    public final int getHeight()
    {
        return height;
    }

    @Public
    public final void setHeight(int value)
    {
        height = value;
    }

    private int resolution;

    /**
     * Gets the resolution of the preview images in DPI; 96 by default.
     */
    @Public
    public final int getResolution()
    {
        return resolution;
    }

    @Public
    public final void setResolution(int value)
    {
        resolution = value;
    }

    /**
     * One-based page numbers; null or empty previews every page.
     */
    private int[] pageNumbers;

    /**
     * Gets the one-based numbers of the pages to preview; null previews every page.
     */
    @Public
    public final int[] getPageNumbers()
    {
        return pageNumbers;
    }

    @Public
    public final void setPageNumbers(int[] value)
    {
        pageNumbers = value;
    }

    private int previewFormat;

    /**
     * Gets the image format of the previews (a PreviewFormats value): 0 PNG, 1 JPEG, 2 BMP.
     */
    @Public
    public final int getPreviewFormat()
    {
        return previewFormat;
    }

    @Public
    public final void setPreviewFormat(int value)
    {
        previewFormat = value;
    }

    private boolean hideSignatures;

    /**
     * Gets a value indicating whether the signatures the library put into the document are hidden
     * on the previews.
     */
    @Public
    public final boolean getHideSignatures()
    {
        return hideSignatures;
    }

    @Public
    public final void setHideSignatures(boolean value)
    {
        hideSignatures = value;
    }

    private String currentName;

    /**
     * Gets the name of the archive entry whose pages are being rendered; null otherwise. The
     * callbacks can read it to tell the documents of an archive apart.
     */
    @Public
    public final String getCurrentName()
    {
        return currentName;
    }

    public final void setCurrentName(String value)
    {
        currentName = value;
    }

    /**
     * Initializes a new instance of the PreviewOptions class; page streams are closed after use.
     *
     * @param createPageStream Gives the stream for each page image.
     */
    @Public
    public PreviewOptions(CreatePageStream createPageStream)
    {
        this(createPageStream, null);
    }

    /**
     * Initializes a new instance of the PreviewOptions class.
     *
     * @param createPageStream Gives the stream for each page image.
     * @param releasePageStream Takes back each page stream after the image is written.
     */
    @Public
    public PreviewOptions(CreatePageStream createPageStream, ReleasePageStream releasePageStream)
    {
        this.createPageStream = createPageStream;
        this.releasePageStream = releasePageStream;
        setResolution(96);
        setPreviewFormat(PreviewFormats.PNG);
        setPageNumbers(null);
    }

    /**
     * Checks whether a page is previewed.
     *
     * @param pageIndex The zero-based index of the page, as the renderers count pages.
     * @return True when no page numbers are set or the list holds pageIndex + 1.
     */
    public final boolean contains(int pageIndex)
    {
        if (getPageNumbers() == null || getPageNumbers().length == 0)
        {
            return true;
        }
        for (int number : getPageNumbers())
        {
            if (number == pageIndex + 1)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the stream to write the image of a page to.
     *
     * @param pageData The page.
     * @return The stream, or null when the page is to be skipped.
     */
    public final OutputStream createPageStream(PreviewPageData pageData)
    {
        return createPageStream == null ? null : createPageStream.invoke(pageData.getPageNumber());
    }

    /**
     * Hands back the stream of a page once its image is written: to the release callback, or
     * closes it when there is none.
     *
     * @param pageData The page; may be null when rendering of the page failed.
     * @param stream The page stream.
     */
    public final void releasePageStream(PreviewPageData pageData, OutputStream stream)
    {
        try
        {
            if (releasePageStream != null)
            {
                releasePageStream.invoke(pageData != null ? pageData.getPageNumber() : 0, stream);
            }
            else if (stream != null)
            {
                stream.close();
            }
        }
        catch (java.io.IOException e)
        {
            // Only the message is passed on, as for the other stream errors of the previews.
            throw new RuntimeException(e.getMessage());
        }
    }
}
