package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;
import com.belvovio.signature.utils.common.Public;

import java.awt.Color;

/**
 * Save options for exporting document pages to images.
 */

public class ExportImageSaveOptions extends ImageSaveOptions {
    /**
     * Stored as an Integer. initDefaults sets it to 1, and getSelectedPages passes it to
     * PageSelector together with exportAllPages and pagesSetup.
     */
    private Integer pageNumber;
    private boolean exportAllPages;
    private PagesSetup pagesSetup;
    private int pageColumns;
    private Border border;

    /**
     * <p> Gets or sets the number of the page to export. </p>
     */
    @Public
    public final Integer getPageNumber() {
        return pageNumber;
    }
    @Public
    public final void setPageNumber(Integer value) {
        pageNumber = value;
    }

    /**
     * <p> Gets or sets a value indicating whether to export all pages of the document or selected ones (which are set via PagesSetup).</p>
     */
    @Public
    public final boolean getExportAllPages() {
        return exportAllPages;
    }
    @Public
    public final void setExportAllPages(boolean value) {
        exportAllPages = value;
    }

    /**
     * <p> Gets or sets the pages selection for export. </p>
     */
    @Public
    public final PagesSetup getPagesSetup() {
        return pagesSetup;
    }
    @Public
    public final void setPagesSetup(PagesSetup value) {
        pagesSetup = value;
    }

    /**
     * <p> Gets or sets page columns count. </p>
     */
    @Public
    public final int getPageColumns() {
        return pageColumns;
    }
    @Public
    public final void setPageColumns(int value) {
        pageColumns = value;
    }

    /**
     * <p> Gets or sets a {@link Border} object reflecting the border properties. </p>
     */
    @Public
    public final Border getBorder() {
        return border;
    }
    @Public
    public final void setBorder(Border value) {
        border = value;
    }

    /**
     * Gets border color or transparent.
     */


    public final Color getBorderColor() {
        // With no border this returns the same transparent colour that hasVisibleBorder compares
        // against, so callers need no null check.
        return getBorder() != null ? getBorder().getColor()
                : com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.toJava(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.getTransparent());
    }


    /**
     * Gets dash style of border.
     */

    public final int getBorderDashStyle() {
        // Returns 0 when no border is set.
        return getBorder() != null ? getBorder().getDashStyle() : 0;
    }

    /**
     * Gets width of border.
     */

    public final int getBorderWeight() {
        // The weight is narrowed to int. hasVisibleBorder tests this narrowed value, not the
        // border's own weight.
        return getBorder() != null ? (int) getBorder().getWeight() : 0;
    }

    /**
     * Gets a value, indicating whether border is visible.
     */
    public final boolean hasVisibleBorder() {
        // All three conditions must hold. Short-circuiting keeps getBorder().getColor() from being
        // called when there is no border.
        return (getBorder() != null)
                && (!com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.toJava(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.getTransparent()).equals(getBorder().getColor()))
                && (getBorderWeight() > 0);
    }

    /**
     * Gets or sets a value indicating whether generation of TIFF multi-page
     * images is enabled.
     */
    @Public
    public final boolean getTiffMultipage() {
        return tiffMultipage;
    }
    @Public
    public final void setTiffMultipage(boolean value) {
        tiffMultipage = value;
    }

    private boolean tiffMultipage;

    /**
     * Initializes a new instance of the {@link ExportImageSaveOptions} class.
     */
    public ExportImageSaveOptions() {
        // Defaults are format 4, page 1, no page columns and a new PagesSetup, so pagesSetup is
        // not null unless a caller sets it to null.
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link ExportImageSaveOptions} class.
     *
     * @param fileFormat The output file format.
     */
    @Public
    public ExportImageSaveOptions(int fileFormat) {
        // initDefaults must run first, or its setFileFormat(ImagesSaveFileFormat.Png) would overwrite the requested
        // format.
        initDefaults();
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Sets default values to internal data members.
     */
    final void initDefaults() {
        setPassword(StringExtensions.Empty);
        setFileFormat(ImagesSaveFileFormat.Png);
        setPagesSetup(new PagesSetup());
        setPageNumber(1);
        setPageColumns(0);
    } // method initDefaults

    /**
     * Gets the selected pages for processing
     *
     * @param pagesCount Number of pages
     * @return Selected pages
     */
    public final List<Integer> getSelectedPages(int pagesCount) {
        // pagesCount is the page total of the document. The selection comes from the export-all
        // flag, the PagesSetup and the single page number.
        return PageSelector.collectPages(getExportAllPages(), getPagesSetup(), getPageNumber(), pagesCount);
    }

    /**
     * Returns a String that represents the current Object.
     *
     * @return  String that represents the current Object.
     */
    @Override
    @Public
    public String toString()
    {
        // Unlike the other save options, the format is printed as an ImageSaveFileFormat name
        // rather than as a raw number.
        return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), EnumExtensions.toString(ImagesSaveFileFormat.class, getFileFormat()));
    }
}
