/*
 * Renders the workbook held by WorkbookSignatureSettings to an image and writes that image to a
 * stream. applySignature derives a file extension from the ExportImageSaveOptions file format
 * together with "png", asks the output session for a matching stream and hands over to
 * exportImage. exportImage renders the selected worksheets to bytes and reloads them as an Image.
 * It then re-saves that image with options built from the load and save options, and records the
 * destination length on the tracker, with save tracing around the work.
 */
package com.belvovio.signature.digital;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.cells.sign.WorkbookSignatureSettings;
import com.belvovio.signature.imaging.ImageRenderer;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;

public class ImageExporter extends InstanceRegistry<ImageExporter> implements ExtractHandler {

    @Override
    protected Class<ImageExporter> getClazz() {
        return ImageExporter.class;
    }

    public static ImageExporter getImageExporter() {
        return getInstance(ImageExporter.class);
    }

    /**
     * Export signed document as an image in the type provided in {@link ExportImageSaveOptions}
     * signature settings passed inside of the signature processor.
     */
    @Override
    public final Object applySignature(SignatureProcessor2 processor) throws Exception {
        // Never reassigned, so applySignature returns null in every case; the exported image
        // reaches callers only through the output session stream.
        Object result = null;
        // Processors of any other type are passed over without writing anything.
        if(Operators.is(processor, WorkbookSignatureSettings.class)){
            WorkbookSignatureSettings signatureSettings = Operators.as(processor, WorkbookSignatureSettings.class);
            final String fileExtension = ImageSaveOptions.getExtension(Operators.as(signatureSettings.getSaveOptions(), ExportImageSaveOptions.class).getFileFormat(), "png");
            exportImage(signatureSettings.getOutputSession().getStream(fileExtension), processor);
        }

        return result;
    }

    public final Object exportImage(Stream destination, SignatureProcessor2 processor) throws Exception {
        return exportImage(destination, processor, false);

    }

    public final Object exportImage(Stream destination, SignatureProcessor2 processor, Object disposeStream) throws Exception {
        // The document context is captured first and returned unchanged, whether or not an export
        // took place.
        LoadResult context = processor.getDocumentContext();
        WorkbookSignatureSettings signatureSettings = Operators.as(processor, WorkbookSignatureSettings.class);
        ExportImageSaveOptions saveOptions = Operators.as(signatureSettings.getSaveOptions(), ExportImageSaveOptions.class);
        // When the save options are not ExportImageSaveOptions, Operators.as yields null, and
        // nothing is rendered, written or traced.
        if (saveOptions != null) {
            try {

                signatureSettings.traceSaveStart();
                // getSelectedPages receives the workbook's worksheet count as the total from which
                // pages are chosen.
                List<Integer> pages = saveOptions.getSelectedPages(signatureSettings.getWorkbook().getWorksheets().getCount());
                byte[] imageBytes = ImageRenderer.render(signatureSettings.getWorkbook(), saveOptions, pages);
                // The rendered bytes are decoded again so that format-specific options can be
                // built from the resulting image before it is re-encoded.
                Image image = Image.load(new MemoryStream(imageBytes).toInputStream());
                ImageOptionsBase imageOptionsBase = ImageSaveOptions.createOptions(signatureSettings.getLoadOptions(), signatureSettings.getSaveOptions(), image);
                image.save(destination.toOutputStream(), imageOptionsBase);
                image.dispose();
                // The length is read after the save, so the tracker records the size actually
                // written.
                processor.getTracker().setDestinDocumentSize(destination.getLength());
            } catch (RuntimeException e) {
                signatureSettings.traceSaveResult(e);
                throw e;
            }

            // Reached only on success, where it records a save result with no error.
            signatureSettings.traceSaveResult(null);
        }


        return context;
    }

}
