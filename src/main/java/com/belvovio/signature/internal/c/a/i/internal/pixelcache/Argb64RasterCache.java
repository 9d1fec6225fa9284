/*
 * Cache for 64-bit ARGB pixels, one long per pixel (8 bytes), held in a LongBuffer taken from the
 * memory scope. RasterCacheBase drives allocate and releaseBuffer. It uses pack and unpack to move
 * long arrays to and from byte chunks when pixels are spilled to its data stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.buffer2.SizedResource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.runtime.interop.Marshal;

/**
* Cached raster data for 64 bit ARGB images
*/
public class Argb64RasterCache extends RasterCacheBase {
	private LongBuffer raster;

	/**
	* Class constructor
	*/
	public Argb64RasterCache(int width, int height, MemoryScope factory) {
		super(width, height, factory, 8);
	}

	/**
	* Buffer with pixels
	*/
	@Override
	protected SizedResource getPixelData() {
		return raster;
	}

	public final LongBuffer getRaster() {
		return raster;
	}

	public final void setRaster(LongBuffer value) {
		raster = value;
	}

	@Override
	void packPixels(Object pixels, int startIndex, byte[] buffer, int count) {
		// pixels must be a long[]; any other array type throws ClassCastException.
		Marshal.copy((long[]) pixels, startIndex, buffer, 0, count);
	}

	@Override
	void unpackPixels(byte[] buffer, Object pixels, int startIndex, int count) {
		Marshal.copy(buffer, 0, (long[]) pixels, startIndex, count);
	}

	/**
	* Allocates buffers for raster image
	*/
	@Override
	protected void allocate() {
		// The product is computed in long so large sizes do not wrap; 1920 by 1080 gives 2,073,600
		// elements. If creation throws, raster keeps its previous value, which load checks for
		// null.
		raster = getFactory().createLongBuffer((long) getWidth() * getHeight(), true);
	}

	/**
	* Releases pixels buffer
	*/
	@Override
	protected void releaseBuffer() {
		// The null check makes a second call do nothing, and clearing the field lets getPixelData
		// report that the pixels are no longer in memory.
		if (raster != null) {
			raster.dispose();
			raster = null;
		}
	}
}
