package com.belvovio.signature.internal.c.a.i.magicwand.imagemasks;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

/// <summary>
/// Represents region of an image with rectangle shape
/// </summary>
public class RectangleMask extends ImageMask {
	/**
	 * Initialised here so that the Rectangle constructor has a target for CloneTo.
	 */
	private Rectangle rectangle = new Rectangle();

	@Override
	public Rectangle getSelectionBounds() {
		// A negative origin is clamped to 0 while the right and bottom edges are kept, e.g. (-5,
		// 3, 20, 10) gives (0, 3, 15, 10).
		int x = rectangle.getX() < 0 ? 0 : rectangle.getX();
		int y = rectangle.getY() < 0 ? 0 : rectangle.getY();
		return new Rectangle(x, y, rectangle.getRight() - x, rectangle.getBottom() - y);
	}

	@Override
	public boolean get_Item(int x, int y) {

		// Coordinates outside the mask size throw instead of returning false.
		if (x >= getWidth() || x < 0) {
			throw new ArgumentOutOfRangeException("x");
		}
		if (y >= getHeight() || y < 0) {
			throw new ArgumentOutOfRangeException("y");
		}

		return x < rectangle.getRight() && y < rectangle.getBottom() &&
				x >= rectangle.getLeft() && y >= rectangle.getTop();
	}

	/// <summary>
	/// Creates new RectangleMask
	/// </summary>
	/// <param name="x">X coordinate of top left corner</param>
	/// <param name="y">Y coordinate of top left corner</param>
	/// <param name="width">Width of rectangle</param>
	/// <param name="height">Height of rectangle</param>
	public RectangleMask(int x, int y, int width, int height) {
		// The mask reaches from the origin to the rectangle's far edge, e.g. (10, 20, 30, 40)
		// gives a 40 by 60 mask.
		super(x + width, y + height);
		rectangle = new Rectangle(x, y, width, height);
	}

	/// <summary>
	/// Creates new RectangleMask
	/// </summary>
	/// <param name="area">Rectangle which defines the mask</param>
	public RectangleMask(Rectangle area) {
		super(area.getRight(), area.getBottom());
		area.CloneTo(rectangle);
	}

	/// <summary>
	/// Changes size of mask 
	/// </summary>
	/// <param name="deltaSize">Size change</param>
	/// <returns>this</returns>
	@Override
	public ImageMask inflate(int deltaSize) {
		// Changes this mask in place; the mask size is then recomputed from the new right and
		// bottom edges.
		rectangle.inflate(deltaSize, deltaSize);
		setWidth(rectangle.getRight());
		setHeight(rectangle.getBottom());
		return this;
	}

	/// <summary>
	/// Crops present mask to the given area.
	/// </summary>
	/// <param name="area">Area to keep</param>
	/// <returns>this</returns>
	@Override
	public ImageMask crop(Rectangle area) {
		// The rectangle is shifted into crop-area coordinates (x=10 cropped from x=5 becomes x=5),
		// then clipped to the new mask size.
		rectangle.setX(rectangle.getX() - area.getX());
		rectangle.setY(rectangle.getY() - area.getY());
		setWidth(area.getWidth());
		setHeight(area.getHeight());
		rectangle.intersect(new Rectangle(0, 0, getWidth(), getHeight()));
		return this;
	}

	/// <summary>
	/// Creates new RectangleMask the same as present one.
	/// </summary>
	/// <returns>the copy of present RectangleMask</returns>
	@Override
	public Object deepClone() {
		// The copy shares the same source image reference; only the rectangle is cloned.
		RectangleMask Result = new RectangleMask(rectangle.Clone());
		Result.setSource(getSource());
		return Result;
	}

}
