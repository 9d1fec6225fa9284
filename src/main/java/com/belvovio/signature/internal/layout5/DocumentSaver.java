/*
 * Loads an unencrypted text source into a Document. The constructor resolves a text encoding from
 * the load options and file format, then wraps the input in a LineReader with that encoding.
 * unlock parses those lines with a DocumentLoadingNotifier and afterwards runs the same parser
 * over a MarkdownWordWriter built on that Document. readContent returns null and isEncrypted
 * returns false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class DocumentSaver implements EncryptedSource
{
	private LineReader writer;
	private MarkdownWordWriter documentInfo;
	private Document document;
	private LoadOptions loadOptions;

	DocumentSaver(XmlInput input, LoadOptions loadOptions, FileFormatInfo format, Document document) throws Exception
	{
		// The encoding must be settled here, because the LineReader decodes the input with it from
		// the start.
		TextEncoding encoding = TextDocumentConverter.resolveFontSettings(loadOptions, format);
		
		this.writer = new LineReader(input, encoding);
		this.documentInfo = new MarkdownWordWriter(document);
		this.document = document;
		this.loadOptions = loadOptions;

	}

	@Override
	public final void unlock() throws Exception
	{
		TextLineParser textParser = new TextLineParser();
		DocumentLoadingNotifier pageDimensionHandler = new DocumentLoadingNotifier(document, loadOptions);
		
		// The lines are parsed into the document first; the second parse uses the writer built on
		// that same document.
		textParser.parse(writer, pageDimensionHandler);
		textParser.parse(documentInfo);
	}

	@Override
	public final XmlInput readContent()
	{
		return null;
	}

	@Override
	public final boolean isEncrypted()
	{
		return false;
	}
}
