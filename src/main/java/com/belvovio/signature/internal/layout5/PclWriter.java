/*
 * Saves rendered pages as PCL. beginSave builds a PclRenderer over the output stream, using color
 * settings made from the PclSaveOptions. writeElement passes each record to that renderer, and
 * getOutputParameters finishes it and reports the PCL media type. beginSave must run first,
 * because the other two methods use the renderer it creates.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.ColorStyle;
import com.belvovio.signature.internal.document.layout.internal.PclRenderer;
import com.belvovio.signature.internal.document.layout.internal.RenderedDocument;

final class PclWriter extends AbstractPageSaver
{
	private PclRenderer writer;
	
	@Override
	protected final void beginSave(SaveContext saveContext, RenderedDocument pageCount) throws Exception
	{
		// The cast fails with ClassCastException when the options are not PclSaveOptions.
		PclSaveOptions options = (PclSaveOptions) saveContext.saveOptions;
		ColorStyle colorStyles = options.createRenderingOptions(saveContext.document);
		this.writer = new PclRenderer(saveContext.outputStream, colorStyles);
	}

	@Override
	protected final void writeElement(BaseRecord node) throws Exception
	{
		this.writer.render(node);
	}
	
	@Override
	protected final SaveOutputParameters getOutputParameters() throws Exception
	{
		this.writer.finish();
		return new SaveOutputParameters( "application/vnd.hp-pcl");
	}
	
}
