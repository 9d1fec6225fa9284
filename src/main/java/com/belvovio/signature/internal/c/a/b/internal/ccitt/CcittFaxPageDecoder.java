/*
 * Decompresses TIFF strips with an LzwBitDecoder built on the bit reader handed to initDecoder.
 * setBitOrder must be called before initDecoder, because the bit order is only read when the
 * decompressor is built, and decodeStrip depends on initDecoder having run, because that is the
 * only place the decompressor is assigned.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.c.a.b.internal.bitcodec.BitstreamReader;
import com.belvovio.signature.internal.c.a.b.internal.compression.LzwBitDecoder;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;

public class CcittFaxPageDecoder extends TiffStripDecoder {
	private int bitOrder;
	private LzwBitDecoder decompressor;

	public CcittFaxPageDecoder(TiffOptions2 options, int width, int height, ImageData2 imageData) {
		super(options, width, height, imageData);
	}

	public int getBitOrder() {
		return bitOrder;
	}

	public void setBitOrder(int value) {
		bitOrder = value;
	}

	@Override
	protected void initDecoder(BitstreamReader bitReader) {
		decompressor = new LzwBitDecoder(bitReader, bitOrder);
		decompressor.reset();
	}

	@Override
	protected ImageOptions decodeStrip(byte[] compressedStrip, int decompressedCount) {
		return decompressor.decode(compressedStrip, decompressedCount);
	}
}
