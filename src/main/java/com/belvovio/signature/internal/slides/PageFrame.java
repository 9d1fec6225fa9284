/*
 * Fixed-size rendering frame with an integer origin and a float size, created without a bitmap.
 * Setting the base transform keeps two copies: the transform itself, and a version translated by
 * width/576 and height/576. The rendering position is then reset.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing9.Matrix2;

abstract class PageFrame extends GraphicsRendererBase {
	private float width;

	@Override
	public float getWidth() {
		return width;
	}

	private float height;

	@Override
	public float getHeight() {
		return height;
	}

	private int originX;

	@Override
	public int getOriginX() {
		return originX;
	}

	private int originY;

	@Override
	public int getOriginY() {
		return originY;
	}

	protected PageFrame(int originX, int originY, float width, float height) {
		super((Bitmap2) null);
		this.width = width;
		this.height = height;
		this.originX = originX;
		this.originY = originY;
	}

	protected Matrix2 transform9;
	protected Matrix2 scaledTransform;

	@Override
	protected Matrix2 getBaseTransform() {
		return transform9;
	}

	@Override
	protected void setBaseTransform(Matrix2 value) {
		transform9 = value.cloneMatrix();
		scaledTransform = value.cloneMatrix();
		// For a 1152 by 576 frame the offset is (2, 1), with 1 as the third argument.
		scaledTransform.translate8(getWidth() / 576f, getHeight() / 576f, 1);
		resetPosition(); // Reset rendering position.
	}
}
