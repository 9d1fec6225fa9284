/*
 * Produces image data for a shape. An embedded image is returned as its raw bytes. Any other shape
 * is rendered into a memory stream through DocumentWriter. Both paths pair the bytes with the
 * inner bounds from ShapeWrapInfo, and the boolean tells which path was taken.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.layout5.internal.DocumentWriter;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.layout5.internal.ImageExportOptions;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.RenderContext3;
import com.belvovio.signature.internal.layout5.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

final class ShapeImageExporter
{
	ShapeImageExporter(boolean prettyFormat, RenderContext3 renderOptions, ResourceLoader resLoader)
	{
		this.prettyFormat = prettyFormat;
		this.imageOptions = renderOptions;
		this.resourceLoader = resLoader;
	}
	
	private boolean prettyFormat;
	private RenderContext3 imageOptions;
	private ResourceLoader resourceLoader;

	final ShapeData exportShape(ShapeBase shape) throws Exception
	{
		// These export options are used only on the rendering path; embedded images ignore them.
		ImageExportOptions options = new ImageExportOptions(imageOptions);
		options.setPrettyFormat(prettyFormat);

		options.setExportEmbeddedImages(true);
		options.setShowPageBorder(false);
		options.setEmbedFonts(true);

		if(shape.hasEmbeddedImage())
		{
			byte[] data = shape.getImageBytes();
			ShapeWrapInfo baseMap = new ShapeWrapInfo(shape);

			// Returns the stored bytes unchanged, flagged true.
			return new ShapeData(data, baseMap.getInnerBounds(), true);
		}
		else
		{
			MemoryStream2 ms = new MemoryStream2();
			try
			{
				// Initialize
				DocumentWriter writer = new DocumentWriter(ms, options, resourceLoader, new WriterOptions(false));

				// Add metadata
				BaseRecord metadata = new BaseRecord(Float.intBitsToFloat((int)shape.getSizeBits()),
					BitConverter2.extractFloatBits(shape.getSizeBits()));

				EmptyRenderResult image = new EmptyRenderResult();

				// Order matters: start, add the record and root, set the renderer, then remove
				// root and record in reverse order before finish.
				writer.start();

				writer.addRecord(metadata);
				writer.addRoot(image);

				// Render
				ShapeWrapInfo baseMap = new ShapeWrapInfo(shape);
				// Markup language 0 selects the DML renderer; any other value uses ShapeRenderer5.
				writer.setRenderer(shape.getMarkupLanguage() == 0
					? DmlShapeRenderer.renderDml(baseMap)
					: ShapeRenderer5.renderDocumentShape(baseMap));

				writer.removeRoot(image);
				writer.removeRecord(metadata);
				writer.finish();

				return new ShapeData(ms.toByteArray(), baseMap.getInnerBounds(), false);
			}
			finally
			{
				// The stream is closed on both success and exception.
				ms.close();
			}
		}
	}
}
