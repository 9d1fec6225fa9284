/*
 * Carries rendering settings for a render call: a palette, pixel format, bits per pixel,
 * transform, filter, row stride and flags. Fields start at zero or null. Only the pixel format,
 * palette and flags can be read back here.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.pathcallbacks.PairConsumer;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pathcallbacks.Transform;

public class RenderParams {
	private PathData palette;
	private int bitsPerPixel;
	private PairConsumer transform;
	private Transform filter;
	private int rowStride;
	private int flags;
	private PixelFormat2 pixelFormat;

	public final PixelFormat2 getPixelFormat() {
		return pixelFormat;
	}

	/**
	 * Null is refused, so once set the format can't be cleared. Before any set, the getter returns
	 * null.
	 */
	public final void setPixelFormat(PixelFormat2 value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}

		pixelFormat = value;
	}

	public final PathData getPalette() {
		return palette;
	}

	public final void setPalette(PathData value) {
		palette = value;
	}

	public final void setBitsPerPixel(int value) {
		bitsPerPixel = value;
	}

	public final void setTransform(PairConsumer value) {
		transform = value;
	}

	public final void setFilter(Transform value) {
		filter = value;
	}

	public final void setRowStride(int value) {
		rowStride = value;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int value) {
		flags = value;
	}
}
