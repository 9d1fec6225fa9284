/*
 * Finishes a PdfSignatureContext by writing its result. saveToStream saves the content editor when
 * one is present, otherwise the document, into an in-memory buffer. A stream-based context
 * receives that buffer, while any other context receives a copy of its input MemoryStream's
 * buffer. targetStream and resetDocument are not read, and a processor that is not a
 * PdfSignatureContext gets null back with nothing done.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;

import java.io.ByteArrayOutputStream;

public class PdfStreamSaveOperation extends InstanceRegistry<PdfStreamSaveOperation> implements ExtractHandler {
	@Override
	public final Object applySignature(SignatureProcessor2 processor) throws java.lang.Exception {
		return saveToStream(null, processor, false);
	}

	public final Object saveToStream(Stream targetStream, SignatureProcessor2 processor, Object resetDocument) throws java.lang.Exception {

		PdfSignatureContext pdfContext = Operators.as(processor, PdfSignatureContext.class);
		if (pdfContext != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			PdfContentEditor editor = pdfContext.getEditor();
			RuntimeException ex = null;
			try {
				// In the editor path traceSaveStart is not called and no destination size is set,
				// but traceSaveResult still runs in the finally block.
				if (editor != null) {
					editor.save(output);
					editor.dispose();
				} else {
					pdfContext.traceSaveStart();
					Document document = pdfContext.getDocument();
					document.save(output);
					//Close document
					document.dispose();
					// The destination size is taken from the input stream's length, not from the
					// saved output.
					processor.getTracker().setDestinDocumentSize(processor.getInputDataSource().getStream().getLength());
				}
				// For a context that is not stream based, the bytes saved into output are not
				// written. The result is a copy of the input buffer.
				if (pdfContext.isStreamBased()) {
					pdfContext.writeResult(output);
				} else {
					try {
						byte[] memoryStreamBuffer = ((MemoryStream) pdfContext.getInputDataSource().inputStream).getBuffer();

						final java.io.ByteArrayOutputStream inputCopy = new ByteArrayOutputStream(memoryStreamBuffer.length);
						inputCopy.write(memoryStreamBuffer, 0, memoryStreamBuffer.length);

						pdfContext.writeResult(inputCopy);
					} catch (Exception e) {
						// A failure here, including a failed cast, is rethrown as
						// BelvoVioSignatureException, which keeps only the message.
						throw new BelvoVioSignatureException(e.getMessage());
					}

				}
			} catch (RuntimeException caught) {
				// ex stays null on success, so the finally block reports success or the runtime
				// failure that escaped.
				ex = caught;
				throw ex;
			} finally {
				pdfContext.traceSaveResult(ex);
			}
		}
		return pdfContext;
	}

	@Override
	protected Class<PdfStreamSaveOperation> getClazz() {
		return PdfStreamSaveOperation.class;
	}

	public static PdfStreamSaveOperation create() {
		return getInstance(PdfStreamSaveOperation.class);
	}
}
