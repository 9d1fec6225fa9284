/*
 * Describes the WebP writer. Its constructor registers the "webp" extension with a fresh
 * LayerInfo, canWrite checks only that the options are LayerInfo, getWriter returns a new
 * WebpCodec each call, and getSize reports 0x800.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.LayerInfo;

/**
 * An image format descriptor for WEBP.
 */
public class WebpFormat implements WriterProvider {
	@Override
	public final long getSize() {
        return 0x800; // 2kb.
	}

	public WebpFormat() {
		FormatRegistry.register("webp", new LayerInfo());
	}

	@Override
	public final boolean canWrite(Image2 image, ImageOptionsBase2 optionsBase2) {
        return TypeUtils.isInstance(optionsBase2, LayerInfo.class);
	}

	@Override
	public final StreamWriter2 getWriter() {
		return new WebpCodec();
	}
}
