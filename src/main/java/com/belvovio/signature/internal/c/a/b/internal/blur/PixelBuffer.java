/*
 * Holds a byte copy of a whole RasterImage2 so callers can edit its pixels as a plain array. The
 * constructor locks the full image and copies its bytes out. Callers change the array from
 * getBuffer, commit copies bufferSize bytes back through the locked handle, and release passes
 * lockedData to setLockData. The calls run as constructor, edits, commit, release.
 */
package com.belvovio.signature.internal.c.a.b.internal.blur;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.c.a.b.internal.interop.Grouper;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.Releasable;

class PixelBuffer implements Releasable {
	/**
	 * @type RasterImage2
	 */
	private RasterImage2 image;
	/**
	 * @type RasterTarget
	 */
	private RasterTarget lockedData;
	/**
	 * @type Handle
	 */
	private Handle pixels;
	/**
	 * @type int
	 */
	private int bufferSize;
	/**
	 * @type byte[]
	 */
	private byte[] buffer;

	/**
	 * @return int
	 */
	public final int getStride() {
		return this.lockedData.getStride();
	}

	public PixelBuffer(RasterImage2 image) {
		this.image = image;
		this.lockedData = this.image.lockRegion(new Rect2(0, 0, this.image.getWidth(), this.image.getHeight()),
				3, 2498570);
		this.pixels = this.lockedData.getData();
		// The size is stride times height, so any row padding inside the stride is copied too.
		this.bufferSize = this.getStride() * this.image.getHeight();
		this.buffer = new byte[this.bufferSize];

		Grouper.readBytes(this.pixels, this.buffer, 0, this.bufferSize);
	}

	/**
	 * @return byte[]
	 */
	public final byte[] getBuffer() {
		// Returns the field itself, so edits made through this array are what commit writes back.
		return this.buffer;
	}

	/**
	 * @param value byte[]
	 */
	public final void setBuffer(byte[] value) {
		this.buffer = value;
	}

	/**
	 * @return RasterImage2
	 */
	public final RasterImage2 commit() {
		Grouper.writeBytes(this.buffer, 0, this.pixels, this.bufferSize);
		return this.image;
	}

	@Override
	public final void release() {
		this.image.setLockData(this.lockedData);
	}

	/**
	 * @return int
	 */
	public final int getWidth() {
		// Width and height come from the locked region, which spans the whole image.
		return this.lockedData.getWidth();
	}

	/**
	 * @return int
	 */
	public final int getHeight() {
		return this.lockedData.getHeight();
	}
}
