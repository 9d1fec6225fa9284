/*
 * Recognizes and parses GIF application extension blocks (introducer 0x21, label 0xFF). canRead
 * checks only the first two bytes it reads. readBlock expects the stream positioned at the
 * introducer and reads the fixed 14-byte header. It then picks a sub-block accessor from
 * BlockFactory by the identifier and authentication code, and returns an ApplicationExtension
 * holding the data that accessor reads.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.readers;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.gif.block.ApplicationExtension;
import com.belvovio.signature.internal.raster.io.StreamDataAccessor;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.shaded.imaging.core.errors.loading.ImageLoadException;

public class GifApplicationExtensionReader extends GifBlockReader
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
		int baseStreamRead = streamContainer.read(buffer); //2 bytes
		if (baseStreamRead == buffer.length)
		{
			blockDefined = (buffer[0] == 0x21 && buffer[1] == (byte) 0xFF);
		}
		return blockDefined;
	}

	@Override
	public Block readBlock(StreamSlice streamContainer, Palette currentPalette)
	{
		// Header layout: introducer, label, block size, then the 8-byte application identifier at
		// offsets 3 to 10 and the 3-byte authentication code at 11 to 13.
		byte[] buffer = GifHelper.readBytes(streamContainer, 14);

		if (buffer[0] != 0x21)
		{
			throw new ImageLoadException("Extension introducer is unexpected for gif application extension block.");
		}
		if (buffer[1] != (byte) 0xFF)
		{
			throw new ImageLoadException("Extension label is unexpected for gif application extension block.");
		}
		// A size below 11 cannot hold the identifier and code, so the block is rejected.
		if ((buffer[2] & 0xff) < 11)
		{
			throw new ImageLoadException("Block size is incorrect for gif application extension block.");
		}

		String applicationIdentifier = AsciiEncoding.getInstance().getString(buffer, 3, 8);

		String subIdentifierStr = "XMP";
		byte[] subIdentifier = AsciiEncoding.getInstance().getBytes(subIdentifierStr);

		byte[] authenticationCode = new byte[3];
		System.arraycopy(buffer, 11, authenticationCode, 0, 3);

		// Block data kind: 1 for XMP data, 2 for Netscape
		int type = 0;

		// Identifier "XMP Data" with code "XMP" selects accessor type 1. The Netscape test runs
		// afterwards and sets type 2 when it passes. Anything else uses type 0.
		if ("XMP Data".equals(applicationIdentifier)
               && authenticationCode.length == subIdentifierStr.length()
               && authenticationCode[0] == subIdentifier[0]
               && authenticationCode[1] == subIdentifier[1]
               && authenticationCode[2] == subIdentifier[2])
		{
			type = 1;
		}

        if (ApplicationExtension.isNetscape(new ApplicationExtension(applicationIdentifier, authenticationCode, null))) {
			type = 2;
		}

		StreamDataAccessor blockDataAccessor = BlockFactory.createBlock(type);

		byte[] data;
		//// If block size has more length then required for application id and sub extensions id
		//// read more data from block.
		if ((buffer[2] & 0xff) > 11)
		{
			// 1: relative to the current position
			streamContainer.seek(-12L, 1);
			// Seeking back 12 from offset 14 lands on the block size byte at offset 2, so the
			// accessor reads from there. The first 11 bytes of its result are dropped, keeping
			// only what follows them.
			byte[] extensions = blockDataAccessor.readData(streamContainer);
			if (extensions == null || extensions.length < 11)
			{
				throw new ImageLoadException("Block data is too short for gif application extension block.");
			}
			data = new byte[extensions.length - 11];
			System.arraycopy(extensions, 11, data, 0, data.length);
		}
		else
		{
			// With a size of exactly 11 the header is complete, and the accessor starts reading
			// right after the authentication code.
			data = blockDataAccessor.readData(streamContainer);
		}

		return new ApplicationExtension(applicationIdentifier, authenticationCode, data);
	}
}
