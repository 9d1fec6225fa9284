/*
 * Builds an SvgImage2 around a raster image wrapper made from the source given at construction,
 * using the wrapper's width and height. The no-argument constructor leaves that source null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources.StreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster4.RasterImageWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgImage2;

class StreamLoader implements ImageLoader {

	private StreamSource source;

	public StreamLoader() { }

	public StreamLoader(StreamSource source) {
		this.source = source;
	}

	@Override
	public Image2 load(DataWriter dataWriter, DecodeOptions decodeOptions) {
        // The decode options go to the wrapper, and any progress handler they carry is also
        // attached to the returned image.
        RasterImageWrapper rasterImage = new RasterImageWrapper(source, decodeOptions);
        SvgImage2 svgImage = SvgImage2.fromLoader(rasterImage.getWidth(), rasterImage.getHeight(), rasterImage);
        if (decodeOptions != null && decodeOptions.getProgressHandler() != null) {
            svgImage.setProgressHandler(decodeOptions.getProgressHandler());
        }
		return svgImage;
	}
}
