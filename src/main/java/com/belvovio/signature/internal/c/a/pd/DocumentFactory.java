/*
 * Creates Document objects and links each new document to this factory by passing it to
 * InternalHelper.lI together with this.l1j(). Every creating method runs between
 * Document.startOperation and Document.endOperation. The InputStream overloads wrap the stream
 * with Stream.fromJava and delegate to the matching openDocument. With LoadOptions, the document
 * is built empty and loaded afterwards in loadDocument; the other overloads pass the source
 * straight to a Document constructor.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.lb;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

/**
 * This class represents pdf document factory - it allows to create Document objects.
 *
 */
public class DocumentFactory extends l3y
{
	public Document createDocument(InputStream dataStream, LoadOptions opts)
	{
		return openDocument(Stream.fromJava(dataStream), opts);
	}

	Document openDocument(Stream dataStream, LoadOptions loadOptions)
	{
		// endOperation sits in the finally block, so the pair is closed even when construction or
		// loading throws; the exception still propagates and no document is returned.
		Document.startOperation();

		try {
			// Built empty here because loading with options happens in loadDocument, not in a
			// constructor.
			final Document document = new Document();
			InternalHelper.lI(document, this.l1j());
			loadDocument(document, dataStream, loadOptions);
			return document;
		} finally {
			Document.endOperation();
		}
	}

	public Document createDocument()
	{
		Document.startOperation();

		try {
			final Document document = new Document();
			InternalHelper.lI((Object) lb.lI(document, l3y.class), this.l1j());
			return document;
		} finally {
			Document.endOperation();
		}
	}

	public Document createDocument(InputStream dataStream)
	{
		return openDocument(Stream.fromJava(dataStream));
	}

	Document openDocument(Stream dataStream)
	{
		Document.startOperation();

		try {
			final Document document = new Document(dataStream);
			InternalHelper.lI((Object) lb.lI(document, l3y.class), this.l1j());
			return document;
		} finally {
			Document.endOperation();
		}
	}

	public Document createDocument(InputStream dataStream, String password)
	{
		return openDocument(Stream.fromJava(dataStream), password);
	}

	Document openDocument(Stream dataStream, String password)
	{
		Document.startOperation();

		try {
			final Document document = new Document(dataStream, password);
			InternalHelper.lI((Object) lb.lI(document, l3y.class), this.l1j());
			return document;
		} finally {
			Document.endOperation();
		}
	}

	public Document createDocument(String sourceFilePath)
	{
		Document.startOperation();

		try {
			final Document document = new Document(sourceFilePath);
			InternalHelper.lI((Object) lb.lI(document, l3y.class), this.l1j());
			return document;
		} finally {
			Document.endOperation();
		}
	}

	private void loadDocument(Document pdfDocument, Stream dataStream, LoadOptions loadOptions)
	{
		final Object factory = lb.lI(pdfDocument, l3y.class);
		InternalHelper.lI(factory, this.l1j());
		// The link to this factory is made before loading starts, so loading already sees it.
		pdfDocument.lI(dataStream, loadOptions);
	}
}
