/*
 * Base image record holding a type, name, size and x and y resolution. The two-argument
 * constructor keeps the defaults of Bitmap, a 72 by 72 size and 72 for both resolutions; only size
 * can be replaced afterwards, through setSize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;

/**
 * Abstract class to handle embedded & external pdf images
 */
abstract class ImageResource {

	enum ImageType2 {
		Bitmap, Aps
	}

	private ImageType2 type = ImageType2.Bitmap;
	private Size2 size = new Size2(72, 72);
	private float xResolution = 72f;
	private float yResolution = 72f;
	private final String name;

	ImageResource(ImageType2 type, String name, Size2 size, float xResolution,
	              float yResolution) {
		this.type = type;
		this.name = name;

		this.size = size;
		this.xResolution = xResolution;
		this.yResolution = yResolution;
	}

	ImageResource(ImageType2 type, String name) {
		this.type = type;
		this.name = name;
	}

	ImageType2 getType() {
		return type;
	}

	Size2 getSize() {
		return size;
	}

	void setSize(Size2 newSize) {
		this.size = newSize;
	}

	float getXResolution() {
		return xResolution;
	}

	float getYResolution() {
		return yResolution;
	}


	String getName() {
		return name;
	}

	/**
	 * Ignores width and returns the stored size.
	 */
	Size2 getSizeAt(int width) {
		return size;
	}
}
