package com.belvovio.signature.internal.c.a.i.internal.odgrender;

import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdImage;
import com.belvovio.signature.internal.c.a.i.fileformats.pdf.PdfDocumentInfo;
import com.belvovio.signature.internal.c.a.i.imageoptions.OdRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PdfOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ProductInfo;
import com.belvovio.signature.internal.c.a.i.internal.odpage.CacheableImage;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfDocumentWriter;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfWriterOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.support.DocumentInfo;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.rendering4.PdfOptionsConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.OutputStream;

/**
 * Exports an odg image to pdf in the selected stream
 */
public class OdgPdfExporter implements IImageExporter {
	
	/**
     * Writes the pages to the stream.
     *
     * @param stream    The stream.
     * @param image     The image.
     * @param options   The ImageOptions.
     * @param rectangle The relative region of the image to draw.
     */
    private static void writePages(Stream stream, CacheableImage image, PdfOptions options, Rectangle rectangle)
    {
        // Vector options must be OdRasterizationOptions; any other type throws ArgumentException
        // before the writer is created.
        OdRasterizationOptions vectorOptions = TypeHelper.as(options.getVectorRasterizationOptions(), OdRasterizationOptions.class);
        if (vectorOptions == null)
        {
            throw new ArgumentException(StringFormatter.concat(new String[]{"Expected ",
                    TypeHelper.typeOf(OdRasterizationOptions.class).getName(),
                    " type."}));
        }

        PdfWriterOptions exportOptions = PdfOptionsConverter.toPdfSaveOptions(options);
        PdfDocumentWriter writer = new PdfDocumentWriter(stream, exportOptions);

        // An OdImage is written as one PDF page per page, in order; any other CacheableImage
        // becomes a single page.
        OdImage odImage = TypeHelper.as(image, OdImage.class);
        if (odImage != null)
        {
            // export pages to multipage PDF
            for (int pageIndex = 0; pageIndex < odImage.getPages().length; pageIndex++)
            {
                // Each page takes the parent's tag before it is rendered.
                odImage.getPages()[pageIndex].setTag(odImage.getTag());
                // Each page gets its own Clone() of the region rather than the shared rectangle.
                renderPage((CacheableImage) odImage.getPages()[pageIndex], vectorOptions, writer, rectangle.Clone());
            }
        }
        else
        {
            // export the current image to single page PDF
            renderPage(image, vectorOptions, writer, rectangle.Clone());
        }

        // Setup metadata and write the document
        DocumentInfo info = writer.getDocument().getInfo();
        // Producer, creator and creation date are fixed by the exporter; author, keywords, subject
        // and title come from the options.
        PdfDocumentInfo documentInfo = options.getPdfDocumentInfo();
        info.setProducer("Example Vendor Inc.");
        // Creation date is the export time, not a date from the source image.
        info.setCreationDate(DateTime2.now());
        info.setCreator(StringFormatter.concat(new String[]{"Aspose.Imaging for Java", " ", ProductInfo.VERSION}));
        info.setAuthor(documentInfo.getAuthor());
        info.setKeywords(documentInfo.getKeywords());
        info.setSubject(documentInfo.getSubject());
        info.setTitle(documentInfo.getTitle());

        // Called last, after every page and the metadata are in place.
        writer.finish();
    }

    /**
     * Renders the one page to the stream.
     *
     * @param cacheableImage The Aspose.Imaging Image.
     * @param options        The VectorRasterizationOptions.
     * @param pdfWriter      The PDF writer.
     * @param rect           The rectangle.
     */
    private static void renderPage(CacheableImage cacheableImage,
            VectorRasterizationOptions options,
            PdfDocumentWriter pdfWriter, Rectangle rect) {
        // Mode 0: watermark applied, and the background filled only when it is not white.
        com.belvovio.signature.internal.c.a.i.internal.odgrender.OdgPageRenderer renderer =
                new com.belvovio.signature.internal.c.a.i.internal.odgrender.OdgPageRenderer(cacheableImage,
                		0);
        try {
            Page2 page = renderer.rasterize(options, rect);
            // A null page is skipped, adding nothing to the PDF.
            if (page != null) {
                // The page is disposed straight after addPage, so the writer must take what it
                // needs during that call.
                pdfWriter.addPage((Element2) page);

                // Cleanup the page
                page.dispose();
            }
        } finally {
            // The renderer is closed whether or not rendering throws.
            renderer.close();
        }
    }

    /**
     * Export image to pdf with ImageOptions on the stream.
     *
     * @param image   The image.
     * @param stream  The output stream.
     * @param options The ImageOptions.
     */
    @Override
    public final void export(Image image, OutputStream stream, ImageOptionsBase options) {
        // Wraps the Java stream; the region is an empty rectangle, the same as save.
        save(image, Stream.fromJava(stream), options);
    }

    /**
     * Successively export image with ImageOptions on the stream.
     *
     * @param image   The image.
     * @param stream  The stream.
     * @param options The ImageOptions.
     */
    public static void save(Image image, Stream stream, ImageOptionsBase options) {
        // An empty rectangle is passed as the region.
        saveRegion(image, stream, options, Rectangle.getEmpty());
    }

    /**
     * Successively export image to pdf with
     * ImageOptions,rectangle on the stream.
     *
     * @param image     The image.
     * @param stream    The output stream.
     * @param options   The ImageOptions.
     * @param rectangle The rectangle.
     */
    @Override
    public final void export(Image image, OutputStream stream, ImageOptionsBase options, Rectangle rectangle) {
        saveRegion(image, Stream.fromJava(stream), options, rectangle);
    }

    /**
     * Successively export image to pdf with ImageOptions,rectangle
     * on the stream.
     *
     * @param image     The image.
     * @param stream    The stream.
     * @param options   The ImageOptions.
     * @param rectangle The rectangle.
     */
    public static void saveRegion(Image image, Stream stream, ImageOptionsBase options, Rectangle rectangle) {
        // The image type is checked before the options, so a wrong image reports ArgumentException
        // even when the options are also unsupported.
        CacheableImage cacheableImage = TypeHelper.as(image, CacheableImage.class);
        if (cacheableImage == null) {
            throw new ArgumentException("Image not equal OdgImage.");
        }

        PdfOptions pdfOptions = TypeHelper.as(options, PdfOptions.class);
        if (pdfOptions == null) {
            // Only PdfOptions are accepted; other option types throw NotSupportedException.
            throw new NotSupportedException(StringFormatter.concat(new String[]{"Supported only PdfOptions type at the moment."}));
        }

        writePages(stream, cacheableImage, pdfOptions, rectangle);
    }

}
