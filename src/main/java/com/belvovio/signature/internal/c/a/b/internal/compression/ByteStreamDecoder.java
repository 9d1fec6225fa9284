/*
 * Feeds LzwDecoder its compressed input by reading straight from an OffsetStream into the
 * decoder's buffer, with no block framing.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.common.imaging.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.common.imaging.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

/**
 * ByteStreamLzw implementation
 */

public class ByteStreamDecoder extends LzwDecoder {
	public ByteStreamDecoder(OffsetStream input, int codeSize) {
		super(input, codeSize, 1, 0);
	}

	@Override
	protected ImageOptions readBlock() {
		// Asks for a full buffer each time and reports success with whatever count readInto
		// returned, including a short or zero count.
		int count = this.getStreamContainer().readInto(this.getBuffer(), 0, this.getBuffer().length);
		ImageOptions result = new ImageOptions();
		result.success = true;
		result.value = count;
		return result;
	}

}
