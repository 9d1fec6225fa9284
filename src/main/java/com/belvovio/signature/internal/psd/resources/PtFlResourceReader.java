/*
 * Reads a descriptor-based resource into a SmartObjectResource. canRead checks the signature and
 * key, and read takes the 4-byte size, requires descriptor version 16, then hands off to
 * readDescriptor. readDescriptor discards the descriptor's name and class id and feeds each item
 * into a WavePattern through PsdDescriptors.readEffect. It then copies the pattern's names, scale,
 * flags and offset into the result. read finally repositions by the declared size, whatever
 * readDescriptor consumed.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.vendor.graphics.core.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.SmartObjectResource;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.fill.WavePattern;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * PtFl resource reader
 */
public class PtFlResourceReader implements PsdResourceReader {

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
			int ptFl = BitConverter2.readInt(data, 4);
			result = (943868237 == signature) && (1349797484 == ptFl);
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
		// 4 bytes: size of further data
		// 4 bytes: descriptor version
		stream.seek(8, 0);
		byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
		final int size = BitConverter2.readInt(bytes, 0);

		bytes = PsdStreamUtils.readBytes(stream, 4);
		// The size counts everything after the size field, including these 4 version bytes; any
		// version other than 16 throws PsdImageException.
		if (BitConverter2.readInt(bytes, 0) != 16) {
			throw new PsdImageException("Wrong descriptor version specified for PtFlResource");
		}
		final SmartObjectResource result = readDescriptor(stream);

		// Jumps to 8 + size + 4, the end of the declared data; for example, size 100 ends at
		// offset 112.
		stream.seek(8 + size + 4L, 0);
		return result;
	}

	/**
	 * The name and class id are read only to advance the stream; their values are not kept.
	 */
	private static SmartObjectResource readDescriptor(final StreamContainer stream) {

		// name in Unicode
		PsdStreamUtils.readLittleEndianUnicode(stream);

		// ClassId
		PsdStreamUtils.readLengthPrefixedBytes(stream);

		// item count
		final byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
		int componentCount = BitConverter2.readInt(bytes, 0);

		final WavePattern path = WavePattern.create();
		// A count of zero or less skips the loop, so the result takes whatever values
		// WavePattern.create left in the pattern.
		for (int i = 0; i < componentCount; i++) {
			PsdDescriptors.readEffect(path, AxisContext.readDescriptor(stream.getUnderlyingStream()));
		}

		final SmartObjectResource resource = new SmartObjectResource(path.getDisplayName(), path.getAltName());
		resource.setScale(path.getScale());
		resource.setLinked(path.isEnabled());
		resource.setAligned(path.isReversed());
		resource.setPosition(new Point(path.getOffsetX(), path.getOffsetY()));
		return resource;
	}
}
