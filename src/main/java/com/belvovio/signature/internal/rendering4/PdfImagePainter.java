/*
 * Writes one raster image as a single PDF page. The page size is the image size unless a non-empty
 * size is given, and image compression comes from the PDF core options. The image is drawn through
 * an adapter as a raster that fills the whole page, between startPage and endPage.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.pdf.PdfCoreOptions;
import com.belvovio.signature.internal.vendor.media.imaging.imageoptions.PdfOptions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfDocumentWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageAdapter;

public final class PdfImagePainter {

    public void drawImage(RasterImage image, PdfDocumentWriter pdfCanvas, SizeF pageSizeOpt, PdfOptions dOp, boolean isColor) {
        // The page size defaults to the image size unless one is given
        SizeF pageSize = Size.to_SizeF(image.getSize());
        if (!pageSizeOpt.isEmpty()) {
            // A non-empty size is copied over the image-derived default.
            pageSizeOpt.CloneTo(pageSize);
        }

        // Stays 0 when either the options or the core options are missing.
        int jumpMode = 0;
        if (dOp != null) {
            PdfCoreOptions pco = dOp.getPdfCoreOptions();
            if (pco != null) jumpMode = pco.getCompression();
        }

        // The page must be started before drawing, because the raster goes to the current page,
        // which endPage then closes.
        pdfCanvas.startPage(
                pageSize.getWidth(),
                pageSize.getHeight()
        );
        RasterImageAdapter imageView = new RasterImageAdapter(image, isColor);
        // The raster sits at the origin with the page size, so the image is stretched to fill the
        // page.
        Raster2 drawable = new Raster2(new FloatPoint(0, 0), new SizeF2(pageSize.getWidth(), pageSize.getHeight()), null);
        drawable.setJumpMode(jumpMode);
        pdfCanvas.getCurrentPage().drawRaster(drawable, imageView);
        pdfCanvas.endPage();
    }
}
