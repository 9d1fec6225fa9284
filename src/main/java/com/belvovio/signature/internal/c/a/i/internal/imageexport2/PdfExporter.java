/*
 * Builds a PDF from one or more pages through a single PdfWriter that stays open across the
 * export. beginExport must run first: it checks that the options are PdfOptions and creates the
 * writer, the painter and the raster flag that exportPage and endExport then read. exportPage
 * draws raster images straight onto the writer's document, sizing each page in points, and hands
 * other images to the base class; renderTo appends Page2 pages to the writer. endExport fills the
 * document info, finishes the writer and disposes the frames created during export before
 * disposing the writer.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.pdf.PdfDocumentInfo;
import com.belvovio.signature.internal.c.a.i.imageoptions.PdfOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfWriter;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfWriterOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ProductInfo;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageAdapter;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.rendering4.PdfImagePainter;
import com.belvovio.signature.internal.rendering4.PdfOptionsConverter;
import com.belvovio.signature.internal.support.io.TextFormat;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * The PDF exporter.
 */
public class PdfExporter extends MultipageExporterBase {
    /**
     * Created in beginExport over the output stream; finished and then disposed at the end of
     * endExport, so it is null until beginExport has run.
     */
    private PdfWriter pdfWriter;
    private PdfOptions pdfOptions;
    /**
     * True only for RasterImage inputs whose file format code is not 64; it decides whether
     * exportPage paints directly or defers to the base class.
     */
    private boolean isRasterImage;
    private PdfImagePainter pageRenderer;
    /**
     * Holds full-frame images produced in exportPage, which this exporter owns; endExport disposes
     * them and then clears the list.
     */
    private final List<IDisposable> disposables = new List<IDisposable>();

    @Override
    protected boolean supportsBatchExport() {
        return false;
    }

    @Override
    protected String getFormatName() {
        return "Pdf";
    }

    @Override
    protected int getPageCount() {
        return 0;
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return false;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, com.belvovio.signature.internal.c.a.i.Rectangle clippingArea) {
        throw new NotSupportedException();
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase optionsBase, ImageExporterBase.PageState state, com.belvovio.signature.internal.c.a.i.Rectangle bounds, boolean isMultipageImage) {
        // Other option types are rejected up front with ArgumentOutOfRangeException, before any
        // writer is created over the stream.
        if (!TypeHelper.isInstanceOf(optionsBase, PdfOptions.class)) {
            throw new ArgumentOutOfRangeException("optionsBase", "optionsBase is not PdfOptions");
        }
        this.pdfOptions = (PdfOptions) optionsBase;
        // The writer's settings are derived from the caller's PdfOptions; the options object
        // itself is also kept for page sizing and document info.
        final PdfWriterOptions pdfSaveOptions = PdfOptionsConverter.toPdfSaveOptions(this.pdfOptions);
        this.pdfWriter = new PdfWriter(stream, pdfSaveOptions);
        this.isRasterImage = TypeHelper.isInstanceOf(image, RasterImage.class) && (image.getFileFormat() != 64L);
        this.pageRenderer = new PdfImagePainter();
    }

    @Override
    protected void endExport(boolean isMultiPage, ImageExporterBase.PageState state) {
        // Document info is filled in before finish() is called on the writer, then the collected
        // frames are disposed and the writer is disposed last.
        TextFormat documentInfo = this.pdfWriter.getDocument().getDocumentInfo();
        final PdfDocumentInfo pdfDocumentInfo = this.pdfOptions.getPdfDocumentInfo();

        documentInfo.setKeywords("");
        documentInfo.applyRightMatrix(DateTime2.now());
        documentInfo.setTitle(StringFormatter.concat(new String[]{"Aspose.Imaging for Java", " ", ProductInfo.version}));
        // update pdf document info
        documentInfo.setProducer(pdfDocumentInfo.getAuthor());
        documentInfo.setSubject(pdfDocumentInfo.getKeywords());
        documentInfo.setCreator(pdfDocumentInfo.getSubject());
        // update pdf document info property title
        documentInfo.setAuthor(pdfDocumentInfo.getTitle());

        this.pdfWriter.finish();

        // If a dispose() call throws, the finally block still releases the iterator, but the
        // exception skips the clear() and the writer's dispose() below.
        Iterator iterator = this.disposables.iterator();
        try {
            while (iterator.hasNext()) {
                final IDisposable iDisposable = (IDisposable) iterator.next();
                iDisposable.dispose();
            }
        } finally {
            if (TypeHelper.implementsType(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        this.disposables.clear();
        this.pdfWriter.dispose();
    }


    @Override
    protected void exportPage(ImageExporterBase.PageState state, Image originalImage, Stream stream, ImageOptionsBase optionsBase, com.belvovio.signature.internal.c.a.i.Rectangle clippingArea, com.belvovio.signature.internal.c.a.i.Rectangle bounds) {
        if (this.isRasterImage) {
            RasterImage imageToExport;
            // When full-frame export is requested for an animation frame, the image returned by
            // getFullFrame is drawn instead, and it may be a different object from the one passed
            // in.
            if (optionsBase.getFullFrame() && originalImage instanceof IAnimationFrame) {
                imageToExport = ((IAnimationFrame) originalImage).getFullFrame();
            } else {
                imageToExport = (RasterImage) originalImage;
            }

            com.belvovio.signature.internal.c.a.i.SizeF imageSize = SizeF.getEmpty();
            final com.belvovio.signature.internal.c.a.i.SizeF pageSize = this.pdfOptions.getPageSize();
            // An empty page size in the options means the page takes the image's own size in
            // points from computePageSize; otherwise the configured size is copied into imageSize.
            if (SizeF.op_Equality(pageSize, SizeF.getEmpty())) {
                imageSize = this.computePageSize(imageToExport);
            } else {
                pageSize.CloneTo(imageSize);
            }
            // The last argument is true once the export state has counted more than one export.
            this.pageRenderer.drawImage(imageToExport, this.pdfWriter.getDocument(), imageSize, this.pdfOptions,
                    state.getExportCount() > 1);

            // Only a substituted full frame is queued for disposal; the caller's original image is
            // never disposed here.
            if (imageToExport != originalImage) {
                this.disposables.addItem(imageToExport);
            }
        } else {
            super.exportPage(state, originalImage, stream, optionsBase, clippingArea, bounds);
        }
    }

    /**
     * Converts pixel size to PDF points at 72 per inch. For example, a 600 x 400 pixel image at
     * 300 dpi gives 72 * 600 / 300 = 144 by 72 * 400 / 300 = 96 points.
     */
    private com.belvovio.signature.internal.c.a.i.SizeF computePageSize(RasterImage img) {
        boolean useOriginImageResolution = this.pdfOptions.isUseOriginalImageResolution();
        final ResolutionSetting resolutionSettings = this.pdfOptions.getResolutionSettings();
        double horizontalResolution = resolutionSettings.getHorizontalResolution();
        // With useOriginalImageResolution set, a configured resolution that is unset (<= 0) or
        // exactly 72 is replaced by the image's own; any other configured value wins.
        if (useOriginImageResolution && (horizontalResolution <= 0 || horizontalResolution == 72)) {
            horizontalResolution = img.getHorizontalResolution();
        }
        double verticalResolution = resolutionSettings.getVerticalResolution();
        if (useOriginImageResolution && (verticalResolution <= 0 || verticalResolution == 72))
            verticalResolution = img.getVerticalResolution();

        float width;
        // A resolution that rounds to 72 or is not positive keeps the pixel count as the size in
        // points, which also avoids dividing by zero. For example, 96 dpi and 150 pixels give 72 *
        // 150 / 96 = 112.5 points.
        if (Math.round(horizontalResolution) == 72 || horizontalResolution <= 0) {
            width = img.getWidth();
        } else
            width = (float) (72.0f * img.getWidth() / horizontalResolution);

        float height;
        if (Math.round(verticalResolution) == 72 || verticalResolution <= 0)
            height = img.getHeight();
        else
            height = (float) (72.0f * img.getHeight() / verticalResolution);

        return new SizeF(width, height);
    }

    @Override
    protected void renderTo(ImageExporterBase.PageState state, Page2 pageToExport, Stream dest, ImageOptionsBase optionsBase, com.belvovio.signature.internal.c.a.i.Rectangle bounds) {
        // A null page is skipped without error; each non-null page is added with a new
        // RasterImageAdapter.
        if (pageToExport != null) {
            final RasterImageAdapter obj = new RasterImageAdapter();
            this.pdfWriter.addPage(pageToExport, obj);
        }
    }
}
