/*
 * Recognises and parses GIF application extension blocks from an OffsetStream. canOpen consumes
 * two bytes and reports whether they are the extension introducer and application label. open
 * reads from the current position, checks those same two bytes again, and decodes the fixed
 * header. It then returns an ApplicationExtension built from the identifier, the authentication
 * code and the joined data sub-blocks.
 */
package com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.gif.extensions.ApplicationExtension;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GifApplicationBlockReader extends GifBlockReader {
    @Override
	public boolean canOpen(OffsetStream streamContainer)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException2("streamContainer");
		}

		// If fewer than two bytes remain, the result is false rather than an exception; the bytes
		// that were read stay consumed.
		boolean canOpen = false;
		byte[] header = new byte[2];
        if (streamContainer.readBytes(header) == header.length)
		{
			// 0x21 extension introducer followed by the 0xFF application label
			canOpen = TypeHelper.castToInt32(Byte.valueOf(header[0]),6) == TypeHelper.castToInt32(Byte.valueOf((byte) 33),6) &&
				TypeHelper.castToInt32(Byte.valueOf(header[1]),6) == TypeHelper.castToInt32(Byte.valueOf((byte) -1),6);
		}
		return canOpen;
	}

    @Override
	public Handler open(OffsetStream stream, IndexedPalette globalPalette)
	{
		// Fixed layout: bytes 0-1 are the introducer and label, byte 2 the block size, bytes 3-10
		// the identifier and bytes 11-13 the authentication code.
		byte[] header = ImageStreamUtils.readBytes(stream, 14);
		if (TypeHelper.castToInt32(Byte.valueOf(header[0]),6) != TypeHelper.castToInt32(Byte.valueOf((byte) 33),6))
		{
			throw new ImageException2("Extension introducer is unexpected for gif application extension block.");
		}
		if (TypeHelper.castToInt32(Byte.valueOf(header[1]),6) != TypeHelper.castToInt32(Byte.valueOf((byte) -1),6))
		{
			throw new ImageException2("Extension label is unexpected for gif application extension block.");
		}

		int blockSize = TypeHelper.castToInt32(header[2],6);
		if (blockSize != TypeHelper.castToInt32(Byte.valueOf((byte) 11),6))
		{
			// A size other than 11 is accepted only when the eleven bytes read as ICCRGBG1012 and
			// the block is longer; for example a size of 14 seeks 3 bytes forward, so the
			// sub-blocks are read from the right place.
			if (CharsetHolder.getASCII().getString(header, 3, 11).equals("ICCRGBG1012") &&
				blockSize > 11)
			{
				// skip rest of the block
				stream.seek(blockSize - 11, 1); // Current
			}
			else
			{
				throw new ImageException2("Block size is incorrect for gif application extension block.");
			}
		}

		// Identifier and code come from the header array already read, so the extra bytes skipped
		// above never reach them.
		String identifier = CharsetHolder.getASCII().getString(header, 3, 8);
		byte[] authCode = new byte[3];
		DotNetArray.copy(header, 11, authCode, 0, 3);

		byte[] applicationData = ImageStreamUtils.readBlocksFromStream(stream);
        return new ApplicationExtension(identifier, authCode, applicationData);
	}

}
