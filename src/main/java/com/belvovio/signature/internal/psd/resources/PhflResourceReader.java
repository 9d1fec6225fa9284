/*
 * Reads a color-space resource block. canRead checks the signature and key in the first 8 bytes,
 * and read pulls the length-prefixed payload. It then picks a Lab or RGB ColorSpaceResource by the
 * 2-byte version at the payload's start. The version is peeked and then read again as part of the
 * payload, so each constructor receives the full block including its version field.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.core.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSpaceResource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.curves.LabColorSpaceResource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.curves.RgbColorSpaceResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * Phfl resource reader
 */
public class PhflResourceReader implements PsdResourceReader {

	/*
	 * (non-Javadoc)
	 * @see
	 * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#canRead
	 * (com.belvovio.signature.internal.c.a.i.StreamContainer, int)
	 */
	@Override
	public final boolean canRead(final StreamContainer stream, final int resourceBlockSize) {
		boolean result = false;
		byte[] data = new byte[8];
		if (stream.read(data) == data.length) {
			// signature and resource key
			int signature = BitConverter2.readInt(data, 0);
			int phfl = BitConverter2.readInt(data, 4);
			result = (943868237 == signature) && (1885890156 == phfl);
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#read
	 * (com.belvovio.signature.internal.c.a.i.StreamContainer, int)
	 */
	@Override
	public final PsdHeader read(final StreamContainer stream, final int resourceBlockSize) {
		// skip the signature and resource key
		stream.seek(8, 0);
		byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
		final int phflResourceSize = BitConverter2.readInt(bytes, 0);
		// read version number
		final long phflStartPosition = stream.getPosition();
		bytes = PsdStreamUtils.readBytes(stream, 2);
		final short version = BitConverter2.readShort(bytes, 0);
		stream.seek(phflStartPosition, 0);
		// After this read the stream sits right after the payload; for example, a size of 40 read
		// from offset 12 leaves it at 52.
		bytes = PsdStreamUtils.readBytes(stream, phflResourceSize);
		ColorSpaceResource res;
		switch (version) {
			case 2:
				res = new LabColorSpaceResource(bytes);
				break;
			case 3:
				res = new RgbColorSpaceResource(bytes);
				break;
			// Any version other than 2 or 3 stops parsing with NotSupportedException, and no
			// partial resource is returned.
			default:
				throw new NotSupportedException("Version of PhflResource is not supported");
		}
		return res;
	}
}
