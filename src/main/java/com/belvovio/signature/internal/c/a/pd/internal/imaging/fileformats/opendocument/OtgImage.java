/*
 * OdImage subclass for ODG templates, built the same way as OdgImage. After the base constructor
 * parses the stream with this class's format code, one OtgPage per cached page is created around
 * the shared parser. Batch export is rejected. getDefaultOptions builds OtgRasterizationOptions
 * from color, width and height arguments but is more lenient about the color than OdgImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.OtgRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.opendocument.OtgPage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.IntConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.CastHelper;

/**
 * Implements the OpenDocument vector document format .otg (template).
 */
public class OtgImage extends OdImage {

    /**
     * pages of the image
     */
    private final OtgPage[] pages;

    /**
     * Initializes a new instance of the {@link OtgImage} class from the specified stream.
     *
     * @param streamContainer The stream container.
     */
    public OtgImage(StreamContainer streamContainer) {
        super(streamContainer);

        // Sized from the count cached by the base constructor; zero pages give an empty array,
        // which makes getDefaultPage and getRecords return null.
        this.pages = new OtgPage[this.getPageCount()];
        for (int pageIndex = 0; pageIndex < this.getPageCount(); pageIndex++) {
            this.pages[pageIndex] = new OtgPage(this.parser, pageIndex, this);
        }
    }

    /**
     * Gets the image format.
     */
    @Override
    public long getFileFormat() {
        // Returns a constant without reading fields, since the base constructor calls it before
        // pages is assigned.
        return 2097152L;
    }

    /**
     * Gets the page exporting action for batch mode.
     */
    @Override
    public PageExportingAction getPageExportingAction() {
        return null;
    }

    /**
     * Sets the page exporting action for batch mode.
     */
    @Override
    public void setPageExportingAction(PageExportingAction value) {
        // Always throws NotSupportedException; no action is ever stored, so the getter returns
        // null.
        throw new NotSupportedException("OtgImage does not support batch export mode.");
    }

    /**
     * Gets the image pages.
     */
    @Override
    public Image[] getPages() {
        return this.pages;
    }

    @Override
    public ImageOptionsBase getDefaultOptions(Object[] args) {
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }

        Color backgroundColor = new Color();

        // Unlike OdgImage, a non-Color first argument, including null, does not fall back: the
        // default-constructed Color is kept, so {null, 800, 600} still yields options of 800 by
        // 600.
        if (args[0] instanceof Color) {
            CastHelper.cast(args[0], Color.class).CloneTo(backgroundColor);
        }

        int width = 0;
        try {
            // Only width or height conversion failures fall back to the base defaults.
            width = IntConverter.toInt(args[1]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        int height = 0;
        try {
            height = IntConverter.toInt(args[2]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        OtgRasterizationOptions result = new OtgRasterizationOptions();
        // The local Color is passed directly, not cloned.
        result.setBackgroundColor(backgroundColor);
        result.setPageWidth(width);
        result.setPageHeight(height);
        return result;
    }
}
