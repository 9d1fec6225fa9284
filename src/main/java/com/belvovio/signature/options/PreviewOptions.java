package com.belvovio.signature.options;

import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.utils.common.Public;

import java.io.OutputStream;

/**
 * Preview options
 *
 */
public class PreviewOptions
{

    /**
     * Defaults to 0. Any int is accepted, with no range check.
     */
    private int auto_Width;

    /**
     * Gets the max image width.
     *
     * @return Max image width
     */
    @Public
    public final int getWidth()
    {
        return auto_Width;
    }

    /**
     * Sets the max image width.
     *
     * @param value Max image width
     */
    @Public
    public final void setWidth(int value)
    {
        auto_Width = value;
    }

    private int auto_Height;

    /**
     * Gets the max image height.
     *
     * @return Max image height
     */
    @Public
    public final int getHeight()
    {
        return auto_Height;
    }

    /**
     * Sets the max image height.
     *
     * @param value Max image height
     */
    @Public
    public final void setHeight(int value)
    {
        auto_Height = value;
    }

    /**
     * Null means every page is previewed; see contains().
     */
    private int[] pageNumbers;

    /**
     * Gets the page numbers to generate preview
     *
     * @return Page numbers to generate preview
     */
    @Public
    public final int[] getPageNumbers()
    {
        return pageNumbers;
    }

    /**
     * Sets the page numbers to generate preview
     *
     * @param value Page numbers to generate preview
     */
    @Public
    public final void setPageNumbers(int[] value)
    {
        pageNumbers = value;
    }

    /**
     * Defaults to 0, which is PreviewFormats.PNG when no format is set.
     */
    private int previewFormat;

    /**
     * Gets the resulting preview image format.
     *
     * @return Resulting preview image format
     */
    @Public
    public final int getPreviewFormat()
    {
        return previewFormat;
    }

    /**
     * Sets the resulting preview image format.
     *
     * @param value Resulting preview image format
     */
    @Public
    public final void setPreviewFormat(int value)
    {
        previewFormat = value;
    }

    private boolean hideSignatures;

    /**
     * Gets the hide signatures option for document preview
     *
     * @return Hide signatures flag
     */
    @Public
    public final boolean getHideSignatures()
    {
        return hideSignatures;
    }

    /**
     * Sets the hide signatures option for document preview
     *
     * @param value Hide signatures flag
     */
    @Public
    public final void setHideSignatures(boolean value)
    {
        hideSignatures = value;
    }

    /**
     * May be null. Page streams are then not created, and closing falls back to stream.close().
     */
    private PageStreamFactory pageStreamFactory;

    /**
     * Initializes a new instance of the PreviewOptions class
     *
     * @param pageStreamFactory The factory used for image creation
     * @param pageNumbers       The page numbers to preview
     */
    @Public
    public PreviewOptions(final PageStreamFactory pageStreamFactory, int... pageNumbers)
    {
        this.pageStreamFactory = pageStreamFactory;
        setPageNumbers(null);
        // A null or empty argument leaves the page list null, so every page is included.
        if (pageNumbers != null && pageNumbers.length > 0)
        {
            setPageNumbers(new int[pageNumbers.length]);
            // Fills a new array of the same length from the argument values.
            Array.boxing(pageNumbers).copyTo(Array.boxing(getPageNumbers()), 0);
        }
    }

    /**
     * Initializes a new instance of the PreviewOptions class
     *
     * @param fileName    Name of the file.
     * @param pageNumbers The page numbers to generate image
     */
    @Public
    public PreviewOptions(String fileName, int... pageNumbers)
    {
        setPageStreamFactory(new c(fileName));
        setPageNumbers(null);
        if (pageNumbers != null && pageNumbers.length > 0)
        {
            setPageNumbers(new int[pageNumbers.length]);
            Array.boxing(pageNumbers).copyTo(Array.boxing(getPageNumbers()), 0);
        }
    }

    /**
     * Check if page is included in pages for preview
     *
     * @param number Page number
     * @return True if the page is included or no page numbers are set
     */
    public final boolean contains(int number)
    {
        // A null list includes every page. Otherwise the number must appear in the list.
        boolean res = getPageNumbers() == null;
        if (!res)
            res = Array.indexOf(Array.boxing(getPageNumbers()), Integer.valueOf(number)) > -1;
        return res;
    }

    /**
     * Gets a stream for a page number
     *
     * @param pageNumber The page number.
     * @return Stream for the page
     */
    public final OutputStream getPageStream(int pageNumber)
    {
        // Returns null when no factory is set, so callers must handle a null stream.
        OutputStream res = null;
        if (getPageStreamFactory() != null)
            res = getPageStreamFactory().createPageStream(pageNumber);
        return res;
    }

    /**
     * Closes a page stream
     *
     * @param pageNumber The page number.
     * @param stream     The page stream.
     */
    public final void closePageStream(int pageNumber, OutputStream stream)
    {
        try
        {
            // Without a factory the stream is closed directly. A null stream then throws, and that
            // error is rethrown below.
            if (getPageStreamFactory() != null)
                getPageStreamFactory().closePageStream(pageNumber, stream);
            else
                stream.close();
        }
        catch (Exception e)
        {
            // Only the message is passed on, so the original exception type and cause are not
            // kept.
            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * Page stream factory
     *
     * @return Page stream factory
     */
    public PageStreamFactory getPageStreamFactory()
    {
        return pageStreamFactory;
    }

    /**
     * Page stream factory
     *
     * @param value Page stream factory
     */
    public void setPageStreamFactory(PageStreamFactory value)
    {
        pageStreamFactory = value;
    }

}
