/*
 * Cache for 32-bit pixels, one int per pixel (4 bytes), held in an IntBuffer taken from the memory
 * scope. RasterCacheBase calls allocate and releaseBuffer. It also calls the pack and unpack
 * hooks, which copy between int arrays and byte chunks when pixels move to or from its data
 * stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.buffer2.SizedResource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.runtime.interop.Marshal;

/**
* Cached raster data for 32 bit pixel images
*/
public class Int32RasterCache extends RasterCacheBase {
	private IntBuffer raster;
	
	/**
	* Class constructor
	*/
	public Int32RasterCache(int width, int height, MemoryScope factory){
		super(width, height, factory, 4);
	}

	/**
	* Buffer with pixels
	*/
	@Override
	protected SizedResource getPixelData(){
		return raster;
	}
	public final IntBuffer getRaster(){
		return raster;
	}
	public final void setRaster(IntBuffer value){
		raster = value;
	}

	@Override
	void packPixels(Object pixels, int startIndex, byte[] buffer, int count){
		// pixels must be an int[]; another array type throws ClassCastException.
		Marshal.copy((int[])pixels, startIndex, buffer, 0, count);
	}

	@Override
	void unpackPixels(byte[] buffer, Object pixels, int startIndex, int count){
		Marshal.copy(buffer, 0, (int[])pixels, startIndex, count);
	}

	/**
	* Allocates buffers for raster image
	*/
	@Override
	protected void allocate(){
		// Width times height is computed in long, so 4000 by 3000 gives 12,000,000 ints. If
		// creation throws, raster keeps its previous value.
		raster = getFactory().createIntBuffer((long)getWidth() * getHeight(), true);
	}

	/**
	* Releases pixels buffer
	*/
	@Override
	protected void releaseBuffer(){
		// After release, a repeated call does nothing, and the null field tells getPixelData
		// callers that the pixels are not in memory.
		if (raster != null){
			raster.dispose();
			raster = null;
		}
	}
}
