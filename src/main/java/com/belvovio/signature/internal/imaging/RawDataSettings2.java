/*
 * Mutable description of a raw pixel layout: buffer format, bits per pixel, row size, depth,
 * palette, color model and color space. RasterImageBase reads it when sizing raw buffers. Only
 * setBufferInfo rejects null; every other setter stores what it is given.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.streams3.Marker;
import com.belvovio.signature.internal.c.a.s.internal.streams3.Token;

public class RawDataSettings2 {
	private IndexMap palette;
	private int bitsPerPixel;
	private Token colorModel;
	private Marker colorSpace;
	private int rowSize;
	/**
	 * RasterImageBase treats depth as the byte length of one full-width row, for example 400 for a
	 * 100-pixel rgb32 image.
	 */
	private int depth;
	private PixelFormat2 bufferInfo;

	public PixelFormat2 getBufferInfo() {
		return bufferInfo;
	}

	public void setBufferInfo(PixelFormat2 value) {
		if (value == null)
			throw new ArgumentNullException("value");
		bufferInfo = value;
	}

	public void setPalette(IndexMap value) {
		this.palette = value;
	}

	public int getBitsPerPixel() {
		return bitsPerPixel;
	}

	public void setBitsPerPixel(int value) {
		this.bitsPerPixel = value;
	}

	public void setColorModel(Token value) {
		this.colorModel = value;
	}

	public Marker getColorSpace() {
		return colorSpace;
	}

	public void setColorSpace(Marker value) {
		this.colorSpace = value;
	}

	public int getRowSize() {
		return rowSize;
	}

	public void setRowSize(int value) {
		this.rowSize = value;
	}

	public int getDepth()
	{
		return depth;
	}

	public void setDepth(int value)
	{
		this.depth = value;
	}
}
