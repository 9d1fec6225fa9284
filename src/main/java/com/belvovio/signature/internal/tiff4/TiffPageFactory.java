/*
 * Recognises a stream when ExifReader.readFromSource returns a reader for it, and supplies a new
 * TiffPageReader for each accepted stream. An InvalidChecksumException during the probe counts as
 * a rejection.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imaging2.LoadContext;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

public class TiffPageFactory implements FactoryProvider {

	@Override
	public long getSize() {
		return 32;
	}

	@Override
	public boolean canCreate(StreamSlice stream, LoadContext context) {
		boolean tiffResult = false;
		try {
			// The base stream position is saved before the probe and restored after it, so a probe
			// that completes leaves the stream where it found it.
			long startPos = stream.getBaseStream().getPosition();

			if (ExifReader.readFromSource(stream, false) != null) {
				tiffResult = true;
			}

			stream.getBaseStream().setPosition(startPos);

		} catch (final InvalidChecksumException e) {
			tiffResult = false;
		}

		return tiffResult;
	}

	@Override
	public Factory getFactory() {
		return new TiffPageReader();
	}
}
