/*
 * Writes saved pages as an XPS package. initialize must run first: it keeps the save context and
 * opens a writer on the stream from the XPS save options. Each record is then passed to the
 * writer. getOutputParameters finishes the writer, sets the package size from the context's total,
 * and reports the XPS content type.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.OutputSettings;
import com.belvovio.signature.internal.document.layout.internal.XpsDocumentWriter;

final class XpsPageSaver extends AbstractPageSaver
{
	private XpsDocumentWriter writer;
	private SaveContext saveContext;

	@Override
	protected final void initialize(SaveContext saveContext, OutputSettings parameters) throws Exception
	{
		this.saveContext = saveContext;
		writer = createWriter(saveContext, parameters);
	}

	@Override
	protected final void renderRecord(BaseRecord record) throws Exception
	{
		writer.writeRecord(record);
	}

	@Override
	protected final SaveOutputParameters getOutputParameters() throws Exception
	{
		writer.finish();
		writer.getPackage().setSize(saveContext.totalSize);
		return new SaveOutputParameters("application/vnd.ms-xpsdocument");
	}

	private static XpsDocumentWriter createWriter(SaveContext saveContext, OutputSettings extraParameters) throws Exception
	{
		// The cast requires the context's save options to be XpsSaveOptions.
		XpsSaveOptions options = (XpsSaveOptions)saveContext.saveOptions;
		XpsDocumentWriter writer = new XpsDocumentWriter(extraParameters, options.createPackageStream(saveContext.document));

		return writer;
	}
}
