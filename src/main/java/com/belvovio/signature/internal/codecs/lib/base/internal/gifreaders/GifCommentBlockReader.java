/*
 * Recognises and parses GIF comment extension blocks. canOpen consumes two bytes and checks them
 * for the extension introducer and comment label. open reads those two bytes again from the
 * current position and throws ImageException2 on a mismatch. It then joins the data sub-blocks
 * that follow and decodes them as ASCII into a CommentExtension.
 */
package com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.gif.extensions.CommentExtension;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GifCommentBlockReader extends GifBlockReader {
    @Override
	public boolean canOpen(OffsetStream streamContainer)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException2("streamContainer");
		}

		// A stream with fewer than two bytes left yields false, not an exception.
		boolean canOpen = false;
		byte[] header = new byte[2];
        if (streamContainer.readBytes(header) == header.length)
		{
			// 0x21 extension introducer followed by the 0xFE comment label
			canOpen = TypeHelper.castToInt32(Byte.valueOf(header[0]),6) == TypeHelper.castToInt32(Byte.valueOf((byte) 33),6) &&
				TypeHelper.castToInt32(Byte.valueOf(header[1]),6) == TypeHelper.castToInt32(Byte.valueOf((byte) -2),6);
		}
		return canOpen;
	}

    @Override
	public Handler open(OffsetStream stream, IndexedPalette globalPalette)
	{
		// No fixed header follows the label here, unlike application blocks, so the sub-blocks are
		// read straight after these two bytes.
		byte[] header = ImageStreamUtils.readBytes(stream, 2);
		if (TypeHelper.castToInt32(Byte.valueOf(header[0]),6) != TypeHelper.castToInt32(Byte.valueOf((byte) 33),6))
		{
			throw new ImageException2("Extension introducer is unexpected for gif comment block.");
		}
		if (TypeHelper.castToInt32(Byte.valueOf(header[1]),6) != TypeHelper.castToInt32(Byte.valueOf((byte) -2),6))
		{
			throw new ImageException2("Extension label is unexpected for gif comment block.");
		}

		byte[] bytes = ImageStreamUtils.readBlocksFromStream(stream);
		// The whole joined payload is decoded as one ASCII string, across all sub-blocks.
		String comment = CharsetHolder.getASCII().getString(bytes, 0, bytes.length);
        return new CommentExtension(comment);
	}

}
