/*
 * Exports one page per file as an HTML5 canvas document. registerPage records the page's image,
 * and renderTo passes the page, the canvas options and that image to the HTML writer. Whole-image
 * export is never offered, and its entry point throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.FileFormat;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.Html5CanvasOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.html5canvas.Html5CanvasWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class Html5CanvasExporter extends MultipageExporterBase {
    // allow to render only a single page per file
    @Override
    protected boolean isSinglePageOnly() { return true; }

    /**
     * Set by registerPage and read by renderTo, so each page must be registered before it is
     * rendered.
     */
    private Image image;

    @Override
    protected String getFormatName() { return EnumExtensions.toString(FileFormat.class, 4194304L); }
    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) { return false; }

    @Override
    protected void registerPage(ImageExporter.PageState state, Image image) {
        super.registerPage(state, image);

        this.image = image;
    }

    @Override
    protected void renderTo(ImageExporter.PageState state, Page2 page, Stream stream, ImageOptionsBase optionsBase, Rectangle viewBox) {
        // Nothing is written when the page is null or the options are not Html5CanvasOptions.
        if (page != null && (TypeHelper.isInstanceOf(optionsBase, Html5CanvasOptions.class)))
        {
            Html5CanvasWriter.writeHtml(stream, page, (Html5CanvasOptions)optionsBase, image);
        }
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle viewBox) { throw new NotImplementedException(); }
}
