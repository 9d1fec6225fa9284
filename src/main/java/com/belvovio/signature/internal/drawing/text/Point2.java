/*
 * Mutable integer point with static comparison helpers, in-place offsets, conversion to PointF2,
 * and hashing and formatting. Clone and CloneTo are overridden to go through copy and copyTo, so
 * each produces or fills a separate Point2 with the same coordinates.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

@Metadata
public class Point2 extends TypedBase
{
	/**
	 * Shared origin instance. emptyCopy hands out copies, so no caller mutates the shared
	 * instance.
	 */
	private static final Point2 EMPTY = new Point2();

	public Point2() {

	}

	public Point2(int x, int y) {
		this.setX(x);
		this.setY(y);
	}


	public static Point2 emptyCopy() {
		return EMPTY.copy();
	}

	/**
	 * Only the origin (0,0) counts as empty.
	 */
	public boolean isEmpty() {
		return getX() == 0 && getY() == 0;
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

	/**
	 * Both arguments must be non-null. Only the coordinates are compared.
	 */
	public static boolean equal(Point2 point1, Point2 point2) {
		return point1.getX() == point2.getX() && point1.getY() == point2.getY();
	}


	public static boolean notEqual(Point2 point1, Point2 point2) {
		return equal(point1, point2) == false;
	}

	public static PointF2 toPointF(Point2 intItem1) {
		return new PointF2(intItem1.getX(), intItem1.getY());
	}

	/**
	 * Shifts this point in place by pos's coordinates; pos is left unchanged.
	 */
	public void offsetBy(Point2 pos) {
		this.offset(pos.getX(), pos.getY());
	}

	public void offset(int dx, int dy) {
		this.setX(this.getX() + dx);
		this.setY(this.getY() + dy);
	}

	/**
	 * Compares fields directly. Unlike PointF2.equals, it adds no runtime type check.
	 */
	public boolean equals(Object obj) {
		if (TypeUtils.isInstanceOf(obj, Point2.class)) {
			Point2 value = TypeUtils.cast(obj, Point2.class);
			return value.x == this.x && value.y == y;
		} else {
			return false;
		}
	}

	public int hashCode() {
		// XOR of the coordinates, so (1,2) and (2,1) share hash 3, and every point with x equal to
		// y hashes to 0.
		return this.getX() ^ this.getY();
	}

	public String toString() {
		return StringUtils.format(Culture.getFormatCulture(), "{{X={0}, Y={1}}}",
				new Object[]{Integer.valueOf(this.getX()), Integer.valueOf(this.getY())});
	}

	/**
	 * Overwrites d's coordinates in place; d must be non-null.
	 */
	public void copyTo(Point2 d) {

		d.x = this.x;
		d.y = this.y;
	}

	public Point2 copy() {
		Point2 d = new Point2();
		copyTo(d);
		return d;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object obj) {
		// Throws ClassCastException unless obj is a Point2.
		Point2 d = (Point2) obj;
		copyTo(d);
	}

}
