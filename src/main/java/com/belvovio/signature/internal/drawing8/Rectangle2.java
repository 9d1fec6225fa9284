/*
 * Integer rectangle backed by a java.awt.Rectangle. Left and top are x and y, and right and bottom
 * are derived as x + width and y + height. Factories build it from edges, from float rectangles by
 * ceiling, rounding or truncating each edge, and from union or intersection of edges. Equality
 * compares all four values. fromRectangle and toRectangle share the AWT object instead of copying
 * it, so changes through either side are visible to both.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.compat.lib.core.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.CloneableBase;

import java.awt.Rectangle;

@Serializable2
public class Rectangle2 extends CloneableBase {
	public Rectangle2() {

	}

	/**
	 * Replaced by every constructor that takes arguments. Rectangle2(Rectangle) keeps the caller's
	 * object itself.
	 */
	private Rectangle rectangle = new Rectangle();

	public Rectangle2(Rectangle rectangle) {
		this.rectangle = rectangle;
	}

	/**
	 * Each edge is rounded up on its own, so width comes from the rounded edges: left 1.2 and
	 * right 3.5 become 2 and 4, giving width 2.
	 */
	public static Rectangle2 fromRectFCeiling(RectangleF2 rectf) {
		int left = (int)Math.ceil(rectf.getLeft());
		int top = (int)Math.ceil(rectf.getTop());
		int right = (int)Math.ceil(rectf.getRight());
		int bottom = (int)Math.ceil(rectf.getBottom());

		return fromBounds(left, top, right, bottom);
	}

	public static Rectangle2 fromBounds(int left, int top, int right, int bottom) {
		return new Rectangle2(left, top, right - left, bottom - top);
	}

	public static Rectangle2 intersect(Rectangle2 a, Rectangle2 b) {
		// The touch test is inclusive, so rectangles sharing only an edge give a zero-width or
		// zero-height result. For example, (0,0,10,10) and (10,0,5,10) give fromBounds(10, 0, 10,
		// 10), which has width 0. Disjoint inputs get a copy of EMPTY, so callers can change it
		// without touching the shared instance.
		if (!a.intersectsInclusive(b.copy())) {
			return Rectangle2.EMPTY.copy();
		} else {
			return Rectangle2.fromBounds(Math.max(a.getLeft(), b.getLeft()), Math.max(a.getTop(), b.getTop()),
				Math.min(a.getRight(), b.getRight()), Math.min(a.getBottom(), b.getBottom()));
		}
	}
	
	public void intersectWith(Rectangle2 that)
	{
		Rectangle2 source = this.copy();
		// intersect is static, so the call through source only passes source as the first
		// argument. The result is then copied into this.
		source.intersect(source, that.copy()).copyTo(this);
	}

	public static Rectangle2 fromRectFRounded(RectangleF2 rectf) {
		// Each edge is rounded separately before width and height are taken from the differences.
		int left = (int)MathUtil.roundToEven((rectf.getLeft()));
		int top = (int)MathUtil.roundToEven((rectf.getTop()));
		int right = (int)MathUtil.roundToEven((rectf.getRight()));
		int bottom = (int)MathUtil.roundToEven((rectf.getBottom()));
		return fromBounds(left, top, right, bottom);
	}

	public static Rectangle2 fromRectFTruncated(RectangleF2 rectf) {
		// A cast truncates toward zero: 1.7 becomes 1 and -1.7 becomes -1.
		int left = (int)rectf.getLeft();
		int top = (int)rectf.getTop();
		int right = (int)rectf.getRight();
		int bottom = (int)rectf.getBottom();
		return fromBounds(left, top, right, bottom);
	}

	public static Rectangle2 union(Rectangle2 a, Rectangle2 b) {
		// Bounding box of both rectangles, zero-size ones included. EMPTY united with (5,5,2,2)
		// gives (0,0,7,7).
		return fromBounds(Math.min(a.getLeft(), b.getLeft()), Math.min(a.getTop(), b.getTop()),
				Math.max(a.getRight(), b.getRight()), Math.max(a.getBottom(), b.getBottom()));
	}

	public static boolean areEqual(Rectangle2 a, Rectangle2 b) {
		return Point3.equalTo(a.getLocation(), b.getLocation()) && Size2.equalTo(a.getSize(), b.getSize());
	}

	public static boolean notEqual(Rectangle2 a, Rectangle2 b) {
		return !Point3.equalTo(a.getLocation(), b.getLocation()) || !Size2.equalTo(a.getSize(), b.getSize());
	}

	public Rectangle2(Point3 location, Size2 size) {
		rectangle = new Rectangle(location.getX(), location.getY(), size.getWidth(), size.getHeight());
	}

	public Rectangle2(int x, int y, int width, int height) {
		rectangle = new Rectangle(x, y, width, height);
	}

	public int getBottom() {
		return getTop() + getHeight();
	}

	public int getHeight() {
		return rectangle.height;
	}

	public void setHeight(int value) {
		rectangle.height = value;
	}

	public boolean isEmpty() {
		// True only when all four values are zero. A zero-size rectangle at (5, 5) is not empty.
		return getX() == 0 && getY() == 0 && getWidth() == 0 && getHeight() == 0;
	}

	public int getLeft() {
		return getX();
	}

	public Point3 getLocation() {
		return new Point3(getX(), getY());
	}

	public void setLocation(Point3 value) {
		rectangle.x = value.getX();
		rectangle.y = value.getY();
	}

	public int getRight() {
		return getX() + getWidth();
	}

	public Size2 getSize() {
		return new Size2(getWidth(), getHeight());
	}

	public void setSize(Size2 value) {
		setWidth(value.getWidth());
		setHeight(value.getHeight());
	}

	public int getTop() {
		return getY();
	}

	public int getWidth() {
		return rectangle.width;
	}

	public void setWidth(int value) {
		rectangle.width = value;
	}

	public int getX() {
		return rectangle.x;
	}

	public void setX(int value) {
		rectangle.x = value;
	}

	public int getY() {
		return rectangle.y;
	}

	public void setY(int value) {
		rectangle.y = value;
	}

	public boolean contains(int x, int y) {
		// Half-open test: (0,0,10,10) contains (9, 9) but not (10, 5).
		return x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom();
	}

	public boolean contains(Point3 pt) {
		return contains(pt.getX(), pt.getY());
	}

	public boolean containsRectangle(Rectangle2 rect) {
		// True when the intersection equals rect itself. Because the intersection is inclusive, a
		// zero-width rect lying on this rectangle's edge also counts as contained.
		return this.equalTo(rect, Rectangle2.intersect(this.copy(), rect.copy()));
	}

	public boolean intersectsWith(Rectangle2 rect) {
		// Strict comparisons, so rectangles that only share an edge do not intersect here, unlike
		// intersectsInclusive.
		return (getLeft() < rect.getRight()) && (getRight() > rect.getLeft()) && (getTop() < rect.getBottom())
				&& (getBottom() > rect.getTop());
	}

	private boolean intersectsInclusive(Rectangle2 rect) {
		return (getLeft() <= rect.getRight()) && (getRight() >= rect.getLeft()) && (getTop() <= rect.getBottom())
				&& (getBottom() >= rect.getTop());
	}

	public void offset(int x, int y) {
		rectangle.x += x;
		rectangle.y += y;
	}

	public void offset(Point3 pos) {
		rectangle.x += pos.getX();
		rectangle.y += pos.getY();
	}

	public int hashCode() {
		// Addition binds tighter than XOR, so this is (height + width) ^ (x + y). For (1,2,3,4)
		// that is 7 ^ 3 = 4.
		return getHeight() + getWidth() ^ getX() + getY();
	}

	public String toString() {
		return StringHelper.format("{{X={0},Y={1},Width={2},Height={3}}}", getX(), getY(), getWidth(), getHeight());
	}
	
	public void copyTo(Rectangle2 other)
	{
		other.setX(getX());
		other.setY(getY());
		other.setWidth(getWidth());
		other.setHeight(getHeight());
	}

	public Rectangle2 copy()
	{
		Rectangle2 tts = new Rectangle2();
		copyTo(tts);
		return tts;
	}

	private boolean sameAs(Rectangle2 that) {

		return that.getX() == this.getX() && that.getY() == this.getY() && that.getWidth() == this.getWidth()
				&& that.getHeight() == this.getHeight();

	}

	@Override
	public boolean equals(Object obj) {

		// With assertions enabled, a null argument raises AssertionError. Otherwise it returns
		// false.
		assert (obj != null);

		if (ObjectUtils.referenceEquals(null, obj))

			return false;

		if (ObjectUtils.referenceEquals(this, obj))

			return true;

		if (!(obj instanceof Rectangle2))

			return false;

		return sameAs((Rectangle2) obj);

	}

	public static boolean equalTo(Rectangle2 that, Rectangle2 other) {
		return that.equals(other);
	}

	public static Rectangle2 fromRectangle(Rectangle rectangle) {
		if (rectangle == null)
			return new Rectangle2();
		return new Rectangle2(rectangle);
	}

	public static Rectangle toRectangle(Rectangle2 rect) {
		if (rect == null)
			return null;
		// Returns the backing AWT object, not a copy.
		return rect.rectangle;
	}

	public Object clone() {
		return this.copy();
	}

	@Override
	public Object Clone() {
		return this.copy();
	}

	@Override
	public void CloneTo(Object obj) {
		copyTo((Rectangle2) obj);
	}

	/**
	 * Shared zero rectangle. intersect hands out copies of it.
	 */
	public static Rectangle2 EMPTY = new Rectangle2();
}
