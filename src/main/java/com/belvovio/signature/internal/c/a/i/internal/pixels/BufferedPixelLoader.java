/*
 * Holds the pixel buffer and bounds of the most recently drawn region and writes pixels back to
 * the image when asked. A subclass's drawRegion records both through storeBounds and setPixels.
 * applyEffects then saves the whole buffer when the requested region matches the cached bounds
 * exactly, and otherwise copies the sub-rectangle out first.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.graphics.Bitmap2;

public abstract class BufferedPixelLoader implements PartialProcessor {
	/**
	 * Final, so storeBounds updates this one instance through CloneTo rather than replacing the
	 * reference.
	 */
	private final Rectangle cachedBounds = new Rectangle();
	private int[] pixels;
	protected RasterImage image;

	public BufferedPixelLoader(RasterImage image) {
		this.image = image;
	}

	protected Rectangle getCachedBounds() {
		return cachedBounds;
	}

	protected void storeBounds(Rectangle value) {
		value.CloneTo(cachedBounds);
	}

	protected int[] getPixels() {
		return pixels;
	}

	protected void setPixels(int[] value) {
		pixels = value;
	}

	public abstract void drawRegion(Rectangle region, Bitmap2 surface, int[] result);

	@Override
	public void applyEffects(Rectangle surfaceRegion) {
		int bottom = surfaceRegion.getBottom();
		int y = surfaceRegion.getTop();
		// When all four edges match, the stored buffer is saved as it is, with no copy.
		if (surfaceRegion.getLeft() == cachedBounds.getLeft()
				&& y == cachedBounds.getTop()
				&& surfaceRegion.getRight() == cachedBounds.getRight()
				&& bottom == cachedBounds.getBottom()) {
			image.saveArgb32Pixels(surfaceRegion, getPixels());
		} else {
			int w = surfaceRegion.getWidth();
			// Width times height is computed as a long, so an area too large for an int array is
			// reported as OutOfMemoryError instead of wrapping to a wrong size.
			long size = (long) w * surfaceRegion.getHeight();

			if (size > Integer.MAX_VALUE) {
				throw new OutOfMemoryError();
			}

			int[] result;
			try {
				result = new int[(int) size];
			} catch (ArithmeticException e) {
				throw new OutOfMemoryError();
			}

			int[] v64 = getPixels();

			// Copy the requested sub-rectangle row by row out of the cached buffer
			int offset = surfaceRegion.getLeft() - cachedBounds.getLeft();
			// Expects surfaceRegion to lie inside cachedBounds. Example: with cached left 10, top
			// 20 and width 100, and region left 15, top 25 and width 30, the offset is 5, and row
			// 25 copies 30 ints from source index 5 + 5 * 100 = 505 to result index 0.
			for (int r = y; r < bottom; r++) {
				System.arraycopy(
						v64,
						offset + ((r - cachedBounds.getTop()) * cachedBounds.getWidth()),
						result,
						(r - y) * w,
						w);
			}

			image.saveArgb32Pixels(surfaceRegion, result);
		}
	}
}
