/*
 * Recognizes and parses GIF comment extension blocks. canRead reads two bytes and checks for the
 * introducer 0x21 and the label 0xFE. readBlock expects the stream at the introducer and validates
 * the same two bytes. It then reads the following sub-block data with the type 0 accessor from
 * BlockFactory and wraps it, decoded as ASCII, in a CommentExtension.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.readers;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.gif.block.CommentExtension;
import com.belvovio.signature.internal.raster.io.StreamDataAccessor;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.shaded.imaging.core.errors.loading.ImageLoadException;

public class GifCommentReader extends GifBlockReader
{
	@Override
	public boolean canRead(StreamSlice streamContainer)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException2("streamContainer");
		}
		boolean blockDefined = false;
		byte[] buffer = new byte[2];
		// When fewer than two bytes come back, the result is false.
		int baseStreamRead = streamContainer.read(buffer); //2 bytes
		if (baseStreamRead == buffer.length)
		{
			blockDefined = (buffer[0] == 0x21 && buffer[1] == (byte) 0xFE);
		}
		return blockDefined;
	}

	@Override
	public Block readBlock(StreamSlice streamContainer, Palette currentPalette)
	{
		byte[] buffer = GifHelper.readBytes(streamContainer, 2);

		if (buffer[0] != 0x21)
		{
			throw new ImageLoadException("Extension introducer is unexpected for gif comment block.");
		}
		if (buffer[1] != (byte) 0xFE)
		{
			throw new ImageLoadException("Extension label is unexpected for gif comment block.");
		}

		int type = 0;
		StreamDataAccessor reader = BlockFactory.createBlock(type);

		byte[] data = reader.readData(streamContainer);

		// The whole payload becomes one string, and no size or content limit is applied here.
		String commentStr = AsciiEncoding.getInstance().getString(data, 0, data.length);
		return new CommentExtension(commentStr);
	}
}
