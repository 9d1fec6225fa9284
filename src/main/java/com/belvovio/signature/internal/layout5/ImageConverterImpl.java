/*
 * Renders image data to bytes: the data is loaded against the document, a save task for the given
 * size and dpi writes image imageIndex into a memory stream, and that stream's bytes are returned.
 * Both streams are closed in finally blocks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;

final class ImageConverterImpl implements ImageConverter
{
	@Override
	public final byte[] convert(byte[] data, Document document, SizeF2 renderedSize, SizeF2 dpi, int imageIndex) throws Exception
	{
		MemoryStream2 stream = new MemoryStream2(data);
		try
		{
			ImageSaveTask task = MergeUtil.load(stream, document).createImageSaveTask(renderedSize, dpi);
			MemoryStream2 output = new MemoryStream2();
			try
			{
				task.saveAsImage(output, imageIndex);
				return output.toByteArray();
			}
			finally
			{
				output.close();
			}
		}
		finally
		{
			stream.close();
		}
	}
}
