/*
 * Describes the BMP writer. Its constructor registers the "bmp" extension with a fresh
 * ResolutionSettings, canWrite accepts a non-null image only with ResolutionSettings options, and
 * getWriter builds a new BmpCodec on every call.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.ResolutionSettings;

/**
 * An image format descriptor for BMP.
 */
public class BmpFormat implements WriterProvider {
	@Override
	public long getSize() {
		return 2;
	}

	/**
	 * Registration happens on each construction, so every new instance registers "bmp" again.
	 */
	public BmpFormat() {
		FormatRegistry.register("bmp", new ResolutionSettings());
	}

	@Override
	public boolean canWrite(Image2 image, ImageOptionsBase2 optionsBase2) {
        return optionsBase2 instanceof ResolutionSettings && image != null;
	}

	@Override
	public StreamWriter2 getWriter() {
		return new BmpCodec();
	}
}
