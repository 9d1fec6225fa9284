/*
 * Builds the handler pipeline for a resource as a PartWriter, registering ten handlers in a fixed
 * order, from network request and URL resolution through rendering and inlining to MIME part
 * output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

public class ResourceHandlerFactory extends PartWriterFactory {
	@Override
	public PartWriter createPartWriter() {
		PartWriter writer = new PartWriter();
		writer.addItem(new RequestHandler());
		writer.addItem(new MimeTypeResolver());
		writer.addItem(new UrlHandler());
		writer.addItem(new StyleSheetHandler());
		writer.addItem(new NodeHandler());
		writer.addItem(new FallbackHandler());
		writer.addItem(new MemoryStreamHandler());
		writer.addItem(new DataUriHandler());
		writer.addItem(new MimePartWriter());
		writer.addItem(new DocumentHandler());

		return writer;
	}
}
