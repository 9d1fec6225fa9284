/*
 * Mutable integer rectangle stored as x, y, width and height. Left, top, right and bottom are
 * derived from these fields, and each edge setter adjusts the size so that the opposite edge stays
 * put. Static helpers build, intersect, union and compare rectangles. Instance methods test
 * containment and overlap, offset the rectangle, flip negative sizes and copy into another
 * Rectangle2. Sums such as x + width use plain int arithmetic and wrap on overflow.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

@Metadata
public class Rectangle2 extends TypedBase
{

	/**
	 * Shared all-zero instance, handed out only as copies by emptyCopy and intersect.
	 */
	private static final Rectangle2 EMPTY = new Rectangle2();

	public Rectangle2() {

	}

	public Rectangle2(int x, int y, int width, int height) {
		this.setX(x);
		this.setY(y);
		this.setWidth(width);
		this.setHeight(height);
	}

	/**
	 * Copies the four values, so later changes to location or size do not affect this rectangle.
	 */
	public Rectangle2(Point2 location, Size2 size) {
		this.setX(location.getX());
		this.setY(location.getY());
		this.setWidth(size.getWidth());
		this.setHeight(size.getHeight());
	}

	public static Rectangle2 emptyCopy() {
		return EMPTY.copy();
	}

	public Point2 toPoint() {
		return new Point2(this.getX(), this.getY());
	}

	public void setLocation(Point2 value) {
		this.setX(value.getX());
		this.setY(value.getY());
	}

	public Size2 toSize() {
		return new Size2(this.getWidth(), this.getHeight());
	}

	public void setSize(Size2 value) {
		this.setWidth(value.getWidth());
		this.setHeight(value.getHeight());
	}

	private int x;

	public int getX() {
		return this.x;
	}

	public void setX(int value) {
		this.x = value;
	}

	private int y;

	public int getY() {
		return this.y;
	}

	public void setY(int value) {
		this.y = value;
	}

	private int width;

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int value) {
		this.width = value;
	}

	private int height;

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int value) {
		this.height = value;
	}

	public int getLeft() {
		return this.x;
	}

	/**
	 * Moves the left edge while keeping the right edge fixed. With x=10 and width=20, setLeft(15)
	 * gives x=15 and width=15, and right stays at 30.
	 */
	public void setLeft(int value) {
		int num = value - this.x;
		this.x = value;
		this.width -= num;
	}

	public int getTop() {
		return this.y;
	}

	/**
	 * Same rule as setLeft for the top edge: height shrinks by however much y grows.
	 */
	public void setTop(int value) {
		int num = value - this.y;
		this.y = value;
		this.height -= num;
	}

	public int getRight() {
		return this.x + this.width;
	}

	/**
	 * Changes only width and keeps x. Moving right from 30 to 40 adds 10 to width.
	 */
	public void setRight(int value) {
		int num = value - this.getRight();
		this.width += num;
	}

	public int getBottom() {
		return this.y + this.height;
	}

	/**
	 * Changes only height and keeps y, so the top edge stays where it is.
	 */
	public void setBottom(int value) {
		int num = value - this.getBottom();
		this.height += num;
	}

	/**
	 * Empty only when all four fields are zero. A zero-size rectangle away from the origin is not
	 * empty.
	 */
	public boolean isEmpty() {
		return this.height == 0 && this.width == 0 && this.x == 0
				&& this.y == 0;
	}

	/**
	 * Needs positive width and height, and the right or bottom edge beyond zero. (-10,5,5,5) is
	 * valid because its bottom is 10, while (-10,-10,5,5) is not.
	 */
	public boolean isValid() {
		return this.height > 0 && this.width > 0
				&& (this.x + this.width > 0 || this.y + this.height > 0);
	}

	/**
	 * Rounds each float field with MathHelper.round and then converts it to int. Width and height
	 * are rounded on their own, not taken from the rounded edges.
	 */
	public static Rectangle2 fromRectangleF(RectangleF2 c1) {
		return new Rectangle2(TypeUtils.toInt(MathHelper.round(c1.getX())),
				TypeUtils.toInt(MathHelper.round(c1.getY())),
				TypeUtils.toInt(MathHelper.round(c1.getWidth())),
				TypeUtils.toInt(MathHelper.round(c1.getHeight())));
	}

	/**
	 * Takes the overlap of the two edge ranges. (0,0,10,10) and (5,5,10,10) give (5,5,5,5).
	 * Rectangles that only touch give zero width or height, and disjoint ones give a copy of the
	 * all-zero rectangle.
	 */
	public static Rectangle2 intersect(Rectangle2 a, Rectangle2 b) {
		int x1 = MathHelper.max(a.getX(), b.getX());
		int x2 = MathHelper.min(a.getX() + a.getWidth(), b.getX()
				+ b.getWidth());
		int y1 = MathHelper.max(a.getY(), b.getY());
		int y2 = MathHelper.min(a.getY() + a.getHeight(), b.getY()
				+ b.getHeight());

		if (x2 >= x1 && y2 >= y1) {
			return new Rectangle2(x1, y1, x2 - x1, y2 - y1);
		} else {
			return EMPTY.copy();
		}
	}

	/**
	 * Returns the smallest rectangle covering both, even when one of them has zero size. (0,0,0,0)
	 * with (5,5,2,2) gives (0,0,7,7).
	 */
	public static Rectangle2 union(Rectangle2 a, Rectangle2 b) {
		int x1 = MathHelper.min(a.getX(), b.getX());
		int x2 = MathHelper.max(a.getX() + a.getWidth(), b.getX()
				+ b.getWidth());
		int y1 = MathHelper.min(a.getY(), b.getY());
		int y2 = MathHelper.max(a.getY() + a.getHeight(), b.getY()
				+ b.getHeight());

		return new Rectangle2(x1, y1, x2 - x1, y2 - y1);
	}

	public static boolean equal(Rectangle2 a, Rectangle2 b) {
		return a.getX() == b.getX() && a.getY() == b.getY()
				&& a.getWidth() == b.getWidth()
				&& a.getHeight() == b.getHeight();
	}

	public static boolean notEqual(Rectangle2 a, Rectangle2 b) {
		return equal(a, b) == false;
	}

	/**
	 * Width and height are right-left and bottom-top, so they come out negative when the edges are
	 * given in reverse.
	 */
	public static Rectangle2 fromLTRB(int left, int top, int right, int bottom) {
		return new Rectangle2(left, top, right - left, bottom - top);
	}

	/**
	 * Half-open test: the left and top edges are inside, the right and bottom are not. So
	 * (0,0,10,10) contains (0,0) but not (10,5).
	 */
	public boolean contains(int x, int y) {
		return this.getX() <= x && x < this.getX() + this.getWidth()
				&& this.getY() <= y && y < this.getY() + this.getHeight();
	}

	/**
	 * Inclusive on every edge, so a rectangle contains itself.
	 */
	public boolean containsRectangle(Rectangle2 value) {
		return this.getX() <= value.getX()
				&& value.getX() + value.getWidth() <= this.getX()
						+ this.getWidth() && this.getY() <= value.getY()
				&& value.getY() + value.getHeight() <= this.getY()
						+ this.getHeight();
	}

	/**
	 * Replaces this rectangle with the intersection, which is all zeros when the two do not
	 * overlap.
	 */
	public void intersectWith(Rectangle2 value) {
		Rectangle2 rectangle = Rectangle2.intersect(value, this);
		this.setX(rectangle.getX());
		this.setY(rectangle.getY());
		this.setWidth(rectangle.getWidth());
		this.setHeight(rectangle.getHeight());
	}

	/**
	 * Uses strict inequalities, so rectangles that only share an edge do not intersect, even
	 * though intersect returns a zero-width rectangle for them.
	 */
	public boolean intersects(Rectangle2 value) {
		return value.getX() < this.getX() + this.getWidth()
				&& this.getX() < value.getX() + value.getWidth()
				&& value.getY() < this.getY() + this.getHeight()
				&& this.getY() < value.getY() + value.getHeight();
	}

	public void offsetBy(Point2 value) {
		this.offset(value.getX(), value.getY());
	}

	public void offset(int dx, int dy) {
		this.x += dx;
		this.y += dy;
	}

	/**
	 * Flips negative extents so that the same area gets a positive size. x=10 with width=-4
	 * becomes x=6 with width=4.
	 */
	public void normalize() {
		if (this.width < 0) {
			this.x += this.width;
			this.width = -this.width;
		}

		if (this.height < 0) {
			this.y += this.height;
			this.height = -this.height;
		}
	}

	public boolean equals(Object obj) {
		if (TypeUtils.isInstanceOf(obj, Rectangle2.class)) {
			Rectangle2 rectangle = TypeUtils.cast(obj, Rectangle2.class);
			return rectangle.x == this.getX() && rectangle.y == y
					&& rectangle.width == width && rectangle.height == height;
		} else {
			return false;
		}
	}

	/**
	 * Shifts y, width and height into different bit positions before XORing them with x, so
	 * swapped fields rarely collide.
	 */
	public int hashCode() {
		return this.getX()
				^ ((this.getY() << 13) | (this.getY() >> 19))
				^ ((this.getWidth() << 26) | (this.getWidth() >> 6))
				^ ((this.getHeight() << 7) | (this.getHeight() >> 25));
	}

	public String toString() {
		return StringUtils
				.format(Culture.getFormatCulture(),
						"{{X={0}, Y={1}, Width={2}, Height={3}}}",
						new Object[]{Integer.valueOf(this.getX()), Integer.valueOf(this.getY()),
								Integer.valueOf(this.getWidth()), Integer.valueOf(this.getHeight())});
	}

	/**
	 * Overwrites all four fields of d in place.
	 */
	public void copyTo(Rectangle2 d) {

		d.height = height;
		d.width = width;
		d.x = x;
		d.y = y;
	}

	public Rectangle2 copy() {
		Rectangle2 d = new Rectangle2();
		copyTo(d);
		return d;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object arg0) {
		// Throws ClassCastException unless arg0 is a Rectangle2.
		Rectangle2 d = (Rectangle2) arg0;
		copyTo(d);
	}

}
