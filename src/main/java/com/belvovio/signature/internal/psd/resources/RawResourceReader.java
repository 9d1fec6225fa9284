/*
 * Reads a resource block as opaque bytes. canRead checks the signature and key, and read takes the
 * 4-byte size that follows, copies that many bytes and wraps them in a ResourceCollection.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ResourceCollection;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * Raw resource reader
 */
public class RawResourceReader implements PsdResourceReader {

	/*
	 * (non-Javadoc)
	 * @see
	 * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#canRead(com
	 * .belvovio.signature.internal.vendor.graphics.core.StreamContainer, int)
	 */
	@Override
	public final boolean canRead(final StreamContainer stream, final int resourceBlockSize) {
		boolean result = false;
		byte[] data = new byte[8];
		if (stream.read(data) == data.length) {
			// signature and resource key
			int signature = BitConverter2.readInt(data, 0);
			int raw = BitConverter2.readInt(data, 4);

			// A stream with fewer than 8 bytes left fails the length check and returns false.
			result = (943868237 == signature) && (1936223588 == raw);
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#read(
	 * com.belvovio.signature.internal.c.a.i.StreamContainer, int)
	 */
	@Override
	public final PsdHeader read(final StreamContainer stream, final int resourceBlockSize) {
		stream.seek(8, 0);
		byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
		final int resourceSize = BitConverter2.readInt(bytes, 0);
		// The payload's start is kept so the stream can be put back there and later set just past
		// the bytes actually read.
		final long startPosition = stream.getPosition();
		final byte[] data = PsdStreamUtils.readBytes(stream, resourceSize);

		stream.seek(startPosition, 0);
		final ResourceCollection resource = new ResourceCollection(data);

		// Positioning by data.length rather than resourceSize ties the end to the array received;
		// for example, start 12 with 20 bytes ends at 32.
		stream.seek(startPosition + data.length, 0);
		return resource;
	}
}
