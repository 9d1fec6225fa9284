/*
 * Recognises a GIF comment extension by introducer 33 and label -2 (0xFE as a signed byte). It
 * then reads the data sub-blocks that follow with codec type 0 and decodes them with Encoding2
 * into the text of a GifCommentBlock.
 */
package com.belvovio.signature.internal.gif.blockloaders;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifCommentBlock;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifCodecFactory;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteStreamHandler;

public class GifCommentBlockLoader extends GifBlockLoader {
	@Override
	public boolean canLoad(StreamContainer streamContainer) {
		if (streamContainer == null) {
			throw new ArgumentNullException("streamContainer");
		}

		boolean canLoad = false;
		byte[] desc = new byte[2];
		// canLoad moves the stream past the two bytes it reads; a stream with fewer than two bytes
		// left cannot be loaded.
		if (streamContainer.read(desc) == desc.length) {
			canLoad = (desc[0] == 33) && (desc[1] == -2);
		}

		return canLoad;
	}

	@Override
	public IGifBlock load(StreamContainer streamContainer,
			IColorPalette globalPalette) {
		// Only the two-byte introducer and label come before the data; a comment has no fixed-size
		// header block.
		byte[] buf = GifStreamHelper.readBytes(streamContainer, 2);
		if (buf[0] != 33) {
			throw new GifImageException("Extension introducer is unexpected for gif comment block.");
		}

		if (buf[1] != -2) {
			throw new GifImageException("Extension label is unexpected for gif comment block.");
		}

		// Type 0 gives a SubBlockStreamHandler, which reads from the current position just after
		// the label.
		final ByteStreamHandler reader = GifCodecFactory.createCodec(0);
		byte[] commentBuf = reader.toBytes(streamContainer);
		// The whole returned buffer is decoded; globalPalette plays no part in this block.
		String comment = Encoding2.getInstance().getString(commentBuf, 0, commentBuf.length);
		return new GifCommentBlock(comment);
	}
}
