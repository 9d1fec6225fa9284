/*
 * Mutable float rectangle that follows Rectangle2's layout. Its edges are derived and can only be
 * read. It offers intersection, union, containment, building from two corner points or from a
 * Rectangle2, and copy-based cloning. Unlike Rectangle2, it counts as empty when it lacks positive
 * area, not when all its fields are zero.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

@Metadata
public class RectangleF2 extends TypedBase
{


	/**
	 * Shared all-zero instance, handed out only as copies by emptyCopy and intersect.
	 */
	private static final RectangleF2 EMPTY = new RectangleF2();

	public RectangleF2() {
		this.setX(0.0f);
		this.setY(0.0f);
		this.setWidth(0.0f);
		this.setHeight(0.0f);
	}

	public RectangleF2(float x, float y, float width, float height) {
		this.setX(x);
		this.setY(y);
		this.setWidth(width);
		this.setHeight(height);
	}

	public RectangleF2(PointF2 location, SizeF2 size) {
		this.setX(location.getX());
		this.setY(location.getY());
		this.setWidth(size.getWidth());
		this.setHeight(size.getHeight());
	}



	public static RectangleF2 emptyCopy() {
		return EMPTY.copy();
	}

	public PointF2 toPointF() {
		return new PointF2(this.getX(), this.getY());
	}

	public SizeF2 toSizeF() {
		return new SizeF2(this.getWidth(), this.getHeight());
	}

	private float x;

	public float getX() {
		return this.x;
	}

	public void setX(float value) {
		this.x = value;
	}

	private float y;

	public float getY() {
		return this.y;
	}

	public void setY(float value) {
		this.y = value;
	}

	private float width;

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float value) {
		this.width = value;
	}

	private float height;

	public float getHeight() {
		return this.height;
	}

	public void setHeight(float value) {
		this.height = value;
	}

	public float getLeft() {
		return this.x;
	}

	public float getTop() {
		return this.y;
	}

	public float getRight() {
		return this.x + this.width;
	}

	public float getBottom() {
		return this.y + this.height;
	}

	/**
	 * True unless both width and height are positive. A zero-width rectangle such as (5,5,0,3) is
	 * empty, and so is one with a NaN size, because NaN > 0 is false.
	 */
	public boolean isEmpty() {
		if (this.width > 0.0f) {
			return this.height <= 0.0f;
		} else {
			return true;
		}
	}





	/**
	 * Orders the corners so the result never has a negative size. (4,1) and (2,3) give (2,1,2,2).
	 */
	public static RectangleF2 fromPoints(PointF2 pt1, PointF2 pt2) {
		return RectangleF2.fromLTRB(MathHelper.min(pt1.getX(), pt2.getX()),
				MathHelper.min(pt1.getY(), pt2.getY()),
				MathHelper.max(pt1.getX(), pt2.getX()),
				MathHelper.max(pt1.getY(), pt2.getY()));
	}

	/**
	 * Uses the same edge-overlap rule as Rectangle2.intersect. If the inputs are disjoint, or a
	 * NaN makes the comparisons fail, the result is a copy of the all-zero rectangle.
	 */
	public static RectangleF2 intersect(RectangleF2 a, RectangleF2 b) {
		float x1 = MathHelper.max(a.getX(), b.getX());
		float x2 = MathHelper.min(a.getX() + a.getWidth(), b.getX()
				+ b.getWidth());
		float y1 = MathHelper.max(a.getY(), b.getY());
		float y2 = MathHelper.min(a.getY() + a.getHeight(), b.getY()
				+ b.getHeight());

		if (x2 >= x1 && y2 >= y1) {
			return new RectangleF2(x1, y1, x2 - x1, y2 - y1);
		} else {
			return EMPTY.copy();
		}
	}

	/**
	 * Covers both inputs even when one has zero size, so an all-zero rectangle pulls the union out
	 * to the origin.
	 */
	public static RectangleF2 union(RectangleF2 a, RectangleF2 b) {
		float x1 = MathHelper.min(a.getX(), b.getX());
		float x2 = MathHelper.max(a.getX() + a.getWidth(), b.getX()
				+ b.getWidth());
		float y1 = MathHelper.min(a.getY(), b.getY());
		float y2 = MathHelper.max(a.getY() + a.getHeight(), b.getY()
				+ b.getHeight());

		return new RectangleF2(x1, y1, x2 - x1, y2 - y1);
	}

	/**
	 * Uses float ==, so a rectangle with a NaN field is never equal to anything.
	 */
	public static boolean equal(RectangleF2 a, RectangleF2 b) {
		return a.getX() == b.getX() && a.getY() == b.getY()
				&& a.getWidth() == b.getWidth()
				&& a.getHeight() == b.getHeight();
	}

	/**
	 * Widens each int to float. Values beyond 2^24 in magnitude may lose precision.
	 */
	public static RectangleF2 fromRectangle(Rectangle2 rect) {
		return new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(),
				rect.getHeight());
	}

	public static RectangleF2 fromLTRB(float left, float top, float right,
			float bottom) {
		return new RectangleF2(left, top, right - left, bottom - top);
	}



	/**
	 * Half-open like Rectangle2.contains: the right and bottom edges are outside.
	 */
	public boolean contains(float x, float y) {
		return this.getX() <= x && x < this.getX() + this.getWidth()
				&& this.getY() <= y && y < this.getY() + this.getHeight();
	}

	/**
	 * Inclusive on every edge, so a rectangle contains itself.
	 */
	public boolean containsRectangle(RectangleF2 value) {
		return this.getX() <= value.getX()
				&& value.getX() + value.getWidth() <= this.getX()
						+ this.getWidth() && this.getY() <= value.getY()
				&& value.getY() + value.getHeight() <= this.getY()
						+ this.getHeight();
	}

	public boolean equals(Object obj) {
		if (TypeUtils.isInstanceOf(obj, RectangleF2.class)) {
			RectangleF2 value = TypeUtils.cast(obj, RectangleF2.class);
			// Compares fields directly, without the runtime type check that PointF2 and SizeF2
			// use.
			return value.x == this.getX() && value.y == y
					&& value.width == width && value.height == height;
		} else {
			return false;
		}
	}

	/**
	 * Truncates each field to long before shifting, then narrows the result to int. Fractions are
	 * dropped, so an x of 1.5 and one of 1.9 hash alike.
	 */
	public int hashCode() {
		return (int) ((long) this.getX()
				^ ((long) this.getY() << 13 | (long) this.getY() >> 19)
				^ ((long) this.getWidth() << 26 | (long) this.getWidth() >> 6) ^ ((long) this
					.getHeight() << 7 | (long) this.getHeight() >> 25));
	}

	public String toString() {
		return StringUtils
				.format(Culture.getFormatCulture(),
						"{{X={0}, Y={1}, Width={2}, Height={3}}}",
						new Object[]{Float.valueOf(this.getX()), Float.valueOf(this.getY()),
								Float.valueOf(this.getWidth()), Float.valueOf(this.getHeight())});
	}

	/**
	 * Overwrites all four fields of d in place.
	 */
	public void copyTo(RectangleF2 d) {

		d.width = width;
		d.height = height;
		d.x = x;
		d.y = y;
	}

	public RectangleF2 copy() {
		RectangleF2 d = new RectangleF2();
		copyTo(d);
		return d;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object arg0) {
		// Throws ClassCastException unless arg0 is a RectangleF2.
		RectangleF2 d = (RectangleF2) arg0;
		copyTo(d);
	}
}
