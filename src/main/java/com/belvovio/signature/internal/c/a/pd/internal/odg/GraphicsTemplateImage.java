/*
 * Represents a multi-page template image loaded through ImageBase, with one ColorSpaceBlock per
 * page, built after the base constructor has read the page count. It refuses batch export and
 * builds TiffOptions2 from the background color and page sizes given to getDefaultOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.odg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.core.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.options.TiffOptions2;

public class GraphicsTemplateImage extends ImageBase {

    private final ColorSpaceBlock[] pages;

    @Override
    public long getFileFormat() {
        // Passed to the decoder's load call inside the ImageBase constructor, which runs before
        // this class's fields exist, so it has to stay a constant.
        return 2097152L;
    }

    public GraphicsTemplateImage(DataWriter stream) {
        super(stream);
        this.pages = new ColorSpaceBlock[getPageCount()];
        for (int i = 0; i < getPageCount(); i++) {
            this.pages[i] = new ColorSpaceBlock(this.decoder, i, this);
        }
    }

    @Override
    public PageExportingAction getPageExportingAction() {
        return null;
    }

    @Override
    public void setPageExportingAction(PageExportingAction action) {
        throw new NotSupportedException("OtgImage does not support batch export mode.");
    }

    @Override
    public Image2[] getPages() {
        return this.pages;
    }

    // Expects the background color, page width and page height; otherwise falls back to the base options.
    @Override
    public ImageOptions getDefaultOptions(Object[] args) {
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }
        Color2 color = new Color2();
        // Unlike DrawingImage, a first argument that is not a Color2 is not an error here: the
        // fresh Color2 created above is used unchanged.
        if ((args[0] instanceof Color2)) {
            TypeHelper.cast(args[0], Color2.class).CloneTo(color);
        }
        int pageWidth;
        // Only a failed conversion of the width or height sends the call back to the base options,
        // so {"x", 800, 600} still yields 800 by 600 options with the default color.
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
        TiffOptions2 tiffOptions2 = new TiffOptions2();
        // The local color is passed directly; CloneTo filled it, so it is not the caller's
        // argument object.
        tiffOptions2.setBackgroundColor(color);
        tiffOptions2.setPageWidth(pageWidth);
        tiffOptions2.setPageHeight(pageHeight);
        return tiffOptions2;
    }
}
