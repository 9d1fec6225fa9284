/*
 * Renders the selected pages of a signing session's PDF into one image and writes it to an output
 * stream. applySignature acts only when the processor is a PdfSigningSession. It picks a file
 * extension from the export format, falling back to "png", takes an output stream for that
 * extension and hands off to exportImage. exportImage renders the pages to bytes, reloads them as
 * an Image and re-saves it with options built from the session's load and save options. It then
 * disposes both the image and the session's document, so the document must not be used after
 * export.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.impl.text.PdfSigningSession;
import com.belvovio.signature.imaging.ImageRenderer;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;

public class ImageExportOperation extends InstanceRegistry<ImageExportOperation> implements ExtractHandler {


	/**
	 * Always returns null, because the value from exportImage is not kept, so callers get nothing
	 * back from applySignature.
	 */
	@Override
	public Object applySignature(SignatureProcessor2 processor) throws java.lang.Exception {

		Object result = null;

		if (Operators.is(processor, PdfSigningSession.class)) {
			PdfSigningSession pdfSigningSession = Operators.as(processor, PdfSigningSession.class);
			ExportImageSaveOptions imageOptions = Operators.as(pdfSigningSession.getSaveOptions(), ExportImageSaveOptions.class);
			// The export format decides the extension, and "png" is used when getExtension cannot
			// resolve one from that format.
			String defaultExtension = ImageSaveOptions.getExtension(imageOptions.getFileFormat(), "png");
			exportImage(pdfSigningSession.getOutputSession().getStream(defaultExtension), processor);
		}

		return result;
	}

	public Object exportImage(Stream targetStream, SignatureProcessor2 processor) throws java.lang.Exception {
		return exportImage(targetStream, processor, false);
	}

	/**
	 * resetDocument is not read. The document context is captured before the document is disposed,
	 * and it is returned even when the save options are not ExportImageSaveOptions and nothing is
	 * written.
	 */
	public Object exportImage(Stream targetStream, SignatureProcessor2 processor, Object resetDocument) throws java.lang.Exception {
		LoadResult documentInfo = processor.getDocumentContext();
		PdfSigningSession pdfSigningSession = Operators.as(processor, PdfSigningSession.class);
		ExportImageSaveOptions imageSaveOptions = Operators.as(pdfSigningSession.getSaveOptions(), ExportImageSaveOptions.class);
		if (imageSaveOptions != null) {
			try {
				pdfSigningSession.traceSaveStart();
				// Page selection is resolved against the document's current page count, so the
				// selected pages fall within the pages that exist.
				List pages = imageSaveOptions.getSelectedPages(pdfSigningSession.getDocument().getPages().size());
				byte[] data = ImageRenderer.renderPages(pdfSigningSession.getDocument(), imageSaveOptions, pages);
				// The rendered bytes are loaded back as an Image so that createOptions can build
				// save options from the actual generated image.
				Image generatedImage = Image.load(new MemoryStream(data).toInputStream());
				ImageOptionsBase newSaveOptions = ImageSaveOptions.createOptions(pdfSigningSession.getLoadOptions(), pdfSigningSession.getSaveOptions(), generatedImage);
				generatedImage.save(targetStream.toOutputStream(), newSaveOptions);
				generatedImage.dispose();
				pdfSigningSession.getDocument().dispose();
				// The destination size is read from the target stream after saving, so it counts
				// the bytes just written.
				processor.getTracker().setDestinDocumentSize(targetStream.getLength());
			} catch (RuntimeException ex) {
				pdfSigningSession.traceSaveResult(ex);
				throw ex;
			}
			// This success trace runs only when no runtime exception escaped the try block.
			pdfSigningSession.traceSaveResult(null);
		}
		return documentInfo;
	}

	@Override
	protected Class<ImageExportOperation> getClazz() {
		return ImageExportOperation.class;
	}

	public static ImageExportOperation create() {
		return getInstance(ImageExportOperation.class);
	}
}
