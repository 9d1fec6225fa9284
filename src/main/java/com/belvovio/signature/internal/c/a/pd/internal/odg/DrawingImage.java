/*
 * Represents a multi-page drawing loaded through ImageBase and exposes one Entity2 per page. The
 * base constructor loads the stream with the format code this class returns and reads the page
 * count. This constructor then builds the page array from that count, giving each page the shared
 * decoder, its index and this image. Batch export is refused, and getDefaultOptions turns a color
 * and two sizes into TiffOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.odg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.core.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.options.TiffOptions;

public class DrawingImage extends ImageBase {

    private final Entity2[] pages;

    @Override
    public long getFileFormat() {
        // Called from the ImageBase constructor before this class's fields are set, so it must
        // return a value that depends on no instance state.
        return 131072L;
    }

    public DrawingImage(DataWriter stream) {
        super(stream);
        this.pages = new Entity2[getPageCount()];
        for (int i = 0; i < getPageCount(); i++) {
            this.pages[i] = new Entity2(this.decoder, i, this);
        }
    }

    @Override
    public PageExportingAction getPageExportingAction() {
        // No exporting action is ever held, so this returns null on every call.
        return null;
    }

    @Override
    public void setPageExportingAction(PageExportingAction action) {
        throw new NotSupportedException("OdgImage does not support batch export mode.");
    }

    @Override
    public Image2[] getPages() {
        return this.pages;
    }

    // Expects the background color, page width and page height; otherwise falls back to the base options.
    @Override
    public ImageOptions getDefaultOptions(Object[] args) {
        // For example, args {color, 800, 600} give TiffOptions with that background and an 800 by
        // 600 page, while two or four arguments go straight to the base options.
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }
        Color2 color = new Color2();
        // Any runtime exception while casting the first argument or cloning it into the local
        // color makes the whole call fall back to the base options.
        try {
            TypeHelper.cast(args[0], Color2.class).CloneTo(color);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }
        int pageWidth;
        try {
            pageWidth = Converter.toInt(args[1]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }
        int pageHeight;
        try {
            pageHeight = Converter.toInt(args[2]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }
        TiffOptions tiffOptions = new TiffOptions();
        tiffOptions.setBackgroundColor(color.Clone());
        tiffOptions.setPageWidth(pageWidth);
        tiffOptions.setPageHeight(pageHeight);
        return tiffOptions;
    }

    @Override
    public void resize(int newWidth, int newHeight, PngOptions2 imageOptionsBase) {
        // The resize and rotate overrides pass their arguments unchanged to the base
        // implementation.
        super.resize(newWidth, newHeight, imageOptionsBase);
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        super.resize(newWidth, newHeight, resizeType);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }
}
