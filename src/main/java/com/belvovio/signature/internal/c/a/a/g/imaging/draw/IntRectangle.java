package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.lib.net.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.awt.Rectangle;

/**
 * Integer rectangle held in an inner java.awt.Rectangle; right and bottom are always computed as x
 * + width and y + height, never stored.
 */
@Metadata
public class IntRectangle extends TypedBase {
	private Rectangle bounds = new Rectangle();

	/**
	 * Empty value
	 */
	public static IntRectangle empty = new IntRectangle();

	//~ Constructors -----------------------------------------------------------

	/**
	 * Initializes a new instance of the IntRectangle class.
	 */
	public IntRectangle() {
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * @return a new IntRectangle defined by the specified coordinates of edges:
	 * left, right, top and bottom
	 */
	public static IntRectangle ofEdges(int left, int top, int right, int bottom) {
		// Width and height are edge differences: (2, 3, 10, 8) gives x=2, y=3, width=8, height=5.
		// A right edge below the left yields a negative width, which is kept as is.
		return new IntRectangle(left, top, right - left, bottom - top);
	}


	/**
	 * Intersects r1 with r2 and returns the result.
	 *
	 * @param r1 the r 1
	 * @param r2 the r 2
	 *
	 * @return the int rectangle
	 */
	public static IntRectangle intersect(IntRectangle r1, IntRectangle r2) {
		// Shared edges count as overlap, so (0, 0, 10, 10) and (10, 0, 5, 10) intersect to a
		// zero-width rectangle at x=10, not to the empty value.
		if (!r1.overlaps(r2.copy())) {
			// A fresh copy is returned so callers may modify the result while the shared empty
			// value stays all zero.
			return empty.copy();
		}

		return ofEdges(Math.max(r1.getLeft(), r2.getLeft()),
				Math.max(r1.getTop(), r2.getTop()),
				Math.min(r1.getRight(), r2.getRight()),
				Math.min(r1.getBottom(), r2.getBottom()));
	}


	/**
	 * Calculates the intersection of this rectangle with rect and stores the
	 * intersection in this rectangle.
	 */
	public void intersectWith(IntRectangle rect) {
		// Both operands are copied, so this rectangle changes only through the final copyTo.
		IntRectangle.intersect(this.copy(), rect.copy()).copyTo(this);
	}


	/**
	 * Initializes a new instance of the IntRectangle class.
	 *
	 * @param rect FloatRectangle value to use for rounding
	 */
	public static IntRectangle fromFloat(final FloatRectangle rect) {
    		// Each field is rounded on its own, so the right edge can drift: x=1.4, width=2.4
    		// gives x=1, width=2 and right 3, while the float right edge 3.8 would round to 4.
    		int x = (int) MathHelper.roundToInt(rect.getX());
    		int y = (int) MathHelper.roundToInt(rect.getY());
    		int width = (int) MathHelper.roundToInt(rect.getWidth());
    		int height = (int) MathHelper.roundToInt(rect.getHeight());
	    return new IntRectangle(x, y, width, height);
	}

	/**
	 * Initializes a new instance of the IntRectangle class without rounding.
	 *
	 * @param rect FloatRectangle value
	 */

	public static IntRectangle fromFloatTruncated(final FloatRectangle rect) {
		// Casts truncate toward zero: 1.7 becomes 1 and -1.7 becomes -1.
		int x = (int)rect.getX();
		int y = (int)rect.getY();
		int width = (int)rect.getWidth();
		int height = (int)rect.getHeight();
		return new IntRectangle(x, y, width, height);
	}

	/**
	 * Initializes a new instance of the IntRectangle class.
	 *
	 * @param x X ordinate.
	 * @param y Y ordinate.
	 * @param width Width value.
	 * @param height Height value.
	 */
	public IntRectangle(int x, int y, int width, int height) {
		bounds = new Rectangle(x, y, width, height);
	}

	/**
	 * Gets the Y coordinate of the bottom edge of this IntRectangle structure.
	 *
	 * @return Bottom coordinate
	 */
	public int getBottom() {
		return this.getY() + this.getHeight();
	}

	/**
	 * Gets or sets the height of this IntRectangle structure.
	 *
	 * @return Height value
	 */
	public int getHeight() {
		return this.bounds.height;
	}

	/**
	 * Sets the height of this IntRectangle structure.
	 */
	public void setHeight(int value) {
		this.bounds.height = value;
	}

	/**
	 * Verfies whether the IntRectangle is empty.
	 *
	 * @return True if empty, otherwise - false
	 */
	public boolean isEmpty() {
		// Only the all-zero rectangle is empty; a zero-width rectangle at a nonzero position is
		// not.
		return this.getX() == 0 && this.getY() == 0 && this.getWidth() == 0 &&
		this.getHeight() == 0;
	}

	/**
	 * Gets the x coordinate of the left edge of this IntRectangle structure.
	 *
	 * @return Left coordinate
	 */
	public int getLeft() {
		return this.getX();
	}

	/**
	 * Gets the x coordinate of the right edge of this IntRectangle structure.
	 *
	 * @return Right coordinate
	 */
	public int getRight() {
		return this.getX() + this.getWidth();
	}

	/**
	 * Gets the y coordinate of the top edge of this IntRectangle structure.
	 *
	 * @return Top coordinate
	 */
	public int getTop() {
		return this.getY();
	}

	/**
	 * Gets or sets the width of this IntRectangle structure.
	 *
	 * @return width
	 */
	public int getWidth() {
		return this.bounds.width;
	}

	/**
	 * Sets the width of this IntRectangle structure.
	 *
	 * @param value value
	 */
	public void setWidth(int value) {
		this.bounds.width = value;
	}

	/**
	 * Gets or sets the x coordinate of the upper-left corner of this IntRectangle
	 * structure.
	 *
	 * @return the x
	 */
	public int getX() {
		return this.bounds.x;
	}

	/**
	 * Sets the x coordinate of the upper-left corner of this IntRectangle
	 * structure.
	 *
	 * @param value the new x
	 */
	public void setX(int value) {
		this.bounds.x = value;
	}

	/**
	 * Gets or sets the y coordinate of the upper-left corner of this IntRectangle
	 * structure.
	 *
	 * @return the y
	 */
	public int getY() {
		return this.bounds.y;
	}

	/**
	 * Sets the y coordinate of the upper-left corner of this IntRectangle
	 * structure.
	 *
	 * @param value the new y
	 */
	public void setY(int value) {
		this.bounds.y = value;
	}

	/**
	 * @return true if the intersection of this rectangle with rect equals rect
	 */
	public boolean intersects(IntRectangle rect) {
		// True only when rect lies wholly inside this rectangle, because only then does the
		// intersection equal rect; a partial overlap returns false.
		return areEqual(rect, intersect(copy(), rect.copy()));
	}

	/**
	 * Gets the hash code for the object represented by the IntRectangle.
	 *
	 * @return Hash code
	 */
	@Override
    public int hashCode() {
		// Equal rectangles hash alike; different rectangles with the same sums, such as swapped
		// width and height, collide.
		return (this.getHeight() + this.getWidth()) ^ (this.getX() + this.getY());
	}

	/**
	 * Verifies whether this IntRectangle overlaps with the specified one.
	 *
	 * @param rect IntRectangle for overlapping
	 *
	 * @return True if overlapped, otherwise - false
	 */
	private boolean overlaps(IntRectangle rect) {
		// Inclusive comparisons, so rectangles that only touch along an edge are treated as
		// overlapping.
		return this.getLeft() <= rect.getRight() &&
		this.getRight() >= rect.getLeft() &&
		this.getTop() <= rect.getBottom() &&
		this.getBottom() >= rect.getTop();
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * Gets a string that represents this IntRectangle.
	 *
	 * @return the string ToString function result.
	 */
	@Override
    public String toString() {
		return StringUtils.format("{{X={0},Y={1},Width={2},Height={3}}}", new Object[]{getX(), getY(),
				getWidth(), getHeight()});
	}

	/**
	 * Clones IntRectangle to specified one.
	 *
	 * @param other IntRectangle
	 */
	public void copyTo(IntRectangle other) {
		// The shared empty value must stay all zero, since intersect and other callers copy from
		// it.
		if (other == empty) {
			throw new InvalidOperationException2("Cannot clone into read-only value");
		}

		other.setX(this.getX());
		other.setY(this.getY());
		other.setWidth(this.getWidth());
		other.setHeight(this.getHeight());
	}

	/**
	 *
	 * @return new copy of this instance.
	 */
	public IntRectangle copy() {
		IntRectangle o = new IntRectangle();
		this.copyTo(o);

		return o;
	}

	/**
	 * Compares the bounds of this IntRectangle with the specified one.
	 *
	 * @param other
	 * @return result of equality
	 */
	private boolean sameBounds(IntRectangle other) {
		return other.getX() == this.getX() &&
			   other.getY() == this.getY() &&
			   other.getWidth() == this.getWidth() &&
			   other.getHeight() == this.getHeight();

	}

    @Override
	public boolean equals(Object other) {
    	// With assertions enabled a null argument fails here with AssertionError; without them the
    	// next check returns false.
    	assert other != null;
		if (ObjectUtil.referenceEquals(null, other)) {
			return false;
		}

		if (ObjectUtil.referenceEquals(this, other)) {
			return true;
		}

		if (!(other instanceof IntRectangle)) {
			return false;
		}

		return this.sameBounds((IntRectangle) other);
	}






	/**
	 *
	 * @return true if p1 equals p2
	 */
	public static boolean areEqual(IntRectangle p1, IntRectangle p2) {
		// p1 must not be null; the check is delegated to equals.
		return p1.equals(p2);
	}

	/**
	 * Converts IntRectangle to the inner type.
	 *
	 * @return the rectangle
	 */
	public static Rectangle toRectangle(IntRectangle p2) {
		if (p2 == null) {
			return null;
		}

		// Returns the inner Rectangle itself, not a copy, so changes made to it alter p2.
		return p2.bounds;
	}



	/**
	 * Clones the TypedBase class.
	 */
    @Override
    public Object Clone() {
		return this.copy();
	}


	/**
	 * Clones object to other specified typed object.
	 */
    @Override
    public void CloneTo(Object otherObject) {
		// Throws ClassCastException when otherObject is not an IntRectangle.
		this.copyTo((IntRectangle) otherObject);
	}
}
