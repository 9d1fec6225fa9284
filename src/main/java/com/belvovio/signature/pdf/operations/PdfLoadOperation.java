/*
 * Opens a PDF from a processor's input stream and wraps it in PdfDocumentResult. loadDocument
 * rewinds the stream and opens it with the load-options password when one is set. It copies the
 * document's permissions and page count back into the processor, then has the processor validate
 * the pages. Trace calls bracket the load whether it succeeds or fails. attach reverses this: it
 * disposes the holder's document and editor and clears the processor's document context.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.permissions.PermissionsHelper;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;

public class PdfLoadOperation extends InstanceRegistry<PdfLoadOperation> implements ImageLoader
{
	public LoadResult loadFromDataSource(final SignatureProcessor2 processor) throws java.lang.Exception {
		return loadDocument(processor.getInputDataSource().getStream(), processor);
	}

	public LoadResult loadDocument(Stream inputStream, SignatureProcessor2 processor)  throws java.lang.Exception {
		return loadDocument(inputStream, processor, Operators.boxing(Boolean.valueOf(false)));
	}

	/**
	 * loadAll is not read.
	 */
	public LoadResult loadDocument(Stream inputStream, SignatureProcessor2 processor, Object loadAll)  throws java.lang.Exception {
		Document doc = null;
		RuntimeException ex = null;
		try {
			processor.traceLoadStart();
			// Rewinding makes the load start at the first byte, whatever position earlier reads
			// left the stream at.
			StreamUtils.rewind(inputStream);
			String loadOptionsPassword = processor.getLoadOptions().getPassword();
			// A null or empty password opens the document without one. Any other value is passed
			// to the Document constructor.
			if (StringExtensions.isNullOrEmpty(loadOptionsPassword)) {
				doc = new Document(inputStream.toInputStream());
			} else {
				doc = new Document(inputStream.toInputStream(), loadOptionsPassword);
			}
			int documentPermissions = doc.getPermissions();
			processor.getLoadOptions().setPermissions(PermissionsHelper.convertPermissions(documentPermissions));
			processor.setPagesCount(doc.getPages().size());

			// validatePages runs after setPagesCount, so it sees this document's page count.
			processor.validatePages(inputStream);
		} catch (RuntimeException ex0) {
			ex = ex0;
			throw ex;
		} finally {
			// Reports every outcome: ex is null on success, doc stays null if opening failed, and
			// the page count then falls back to 0.
			processor.traceLoadResult(ex, doc, (doc != null && doc.getPages() != null ? doc.getPages().size() : 0));
		}
		return new PdfDocumentResult(doc);
	}

	@Override
	public final void attach(SignatureProcessor2 processor) {
		PdfDocumentHolder documentHolder = Operators.as(processor, PdfDocumentHolder.class);
		// The editor is disposed only when a document is present. The document context is cleared
		// in every case, even when the processor is not a PdfDocumentHolder.
		if (documentHolder != null && documentHolder.getDocument() != null) {
			documentHolder.getDocument().dispose();
			documentHolder.setDocument(null);
			//Close editor
			if (documentHolder.getEditor() != null) {
				documentHolder.getEditor().dispose();
				documentHolder.setEditor(null);
			}
		}
		processor.setDocumentContext(null);
	}

	@Override
	protected Class<PdfLoadOperation> getClazz() {
		return PdfLoadOperation.class;
	}

	public static PdfLoadOperation create() {
		return getInstance(PdfLoadOperation.class);
	}
}
