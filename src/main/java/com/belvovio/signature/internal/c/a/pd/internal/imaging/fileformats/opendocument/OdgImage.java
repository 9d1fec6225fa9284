/*
 * OdImage subclass for ODG drawings. The base constructor parses the stream using the format code
 * from getFileFormat, then this constructor creates one OdgPage per cached page, each sharing the
 * parser. Batch export is not supported: the getter yields null and the setter throws.
 * getDefaultOptions turns a three-element argument array of background color, width and height
 * into OdgRasterizationOptions, deferring to the base options on any mismatch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.OdgRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.opendocument.OdgPage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.IntConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.CastHelper;

/**
 * Implements the OpenDocument vector document format .odg.
 */
public class OdgImage extends OdImage {

    /**
     * pages of the image
     */
    private final OdgPage[] pages;

    /**
     * Initializes a new instance of the {@link OdgImage} class from the specified stream.
     *
     * @param streamContainer The stream container.
     */
    public OdgImage(StreamContainer streamContainer) {
        super(streamContainer);

        // The count comes from the base constructor's cache, so a document with zero pages gives
        // an empty array and no OdgPage is created.
        this.pages = new OdgPage[this.getPageCount()];
        for (int pageIndex = 0; pageIndex < this.getPageCount(); pageIndex++) {
            // Each page receives the shared parser, its zero-based index and this image as owner.
            this.pages[pageIndex] = new OdgPage(this.parser, pageIndex, this);
        }


    }

    /**
     * Gets the image format.
     */
    @Override
    public long getFileFormat() {
        // Returns a constant without reading any field, because the base constructor calls it
        // before pages is assigned.
        return 131072L;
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
        // Always throws; no action is ever stored, which is why the getter returns null.
        throw new NotSupportedException("OdgImage does not support batch export mode.");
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
        // Any argument count other than three falls back to the base class defaults.
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }

        Color backgroundColor = new Color();

        try {
            // A first argument that cannot be cast to Color makes the whole method fall back
            // instead of keeping a default color.
            CastHelper.cast(args[0], Color.class).CloneTo(backgroundColor);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        int width = 0;
        try {
            // Width and height conversion failures also fall back; for example {color, 800, 600}
            // yields options with page width 800 and page height 600.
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

        OdgRasterizationOptions result = new OdgRasterizationOptions();
        // The options receive Clone() of the local copy rather than the local instance itself.
        result.setBackgroundColor(backgroundColor.Clone());
        result.setPageWidth(width);
        result.setPageHeight(height);
        return result;
    }

    @Override
    public void resize(int width, int height, ImageResizeSettings settings) {
        // The resize and rotateFlip overrides only forward to OdImage.
        super.resize(width, height, settings);
    }

    @Override
    public void resize(int width, int height, int fittingRules) {
        super.resize(width, height, fittingRules);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }
}
