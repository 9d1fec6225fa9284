/*
 * Integer pair of width and height with no setters, so a Size2 can change only when another Size2
 * writes into it through copyTo or CloneTo. It supplies comparisons, hashing, formatting,
 * conversion to SizeF2 and copy-based cloning.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;


@Metadata
public class Size2 extends TypedBase
{
	/**
	 * Shared zero size. emptyCopy returns copies so that no one writes into this instance.
	 */
	private static final Size2 EMPTY = new Size2();

	public Size2() {
	}

	/**
	 * Takes the point's X as width and its Y as height.
	 */
	public Size2(Point2 pt) {
		this.width = pt.getX();
		this.height = pt.getY();
	}

	public Size2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static Size2 emptyCopy() {
		return EMPTY.copy();
	}

	/**
	 * Only 0x0 is empty; 0x5 is not.
	 */
	public boolean isEmpty() {
		return this.getWidth() == 0 && this.getHeight() == 0;
	}

	private int width;

	public int getWidth() {
		return this.width;
	}

	private int height;

	public int getHeight() {
		return this.height;
	}

	/**
	 * Widens both ints to float for the new SizeF2.
	 */
	public static SizeF2 toSizeF(Size2 intItem1) {
		return new SizeF2(intItem1.width, intItem1.height);
	}

	public static boolean equal(Size2 size1, Size2 size2) {
		return size1.getWidth() == size2.getWidth()
				&& size1.getHeight() == size2.getHeight();
	}

	public static boolean notEqual(Size2 size1, Size2 size2) {
		return equal(size1, size2) == false;
	}

	public boolean equals(Object obj) {
		if (TypeUtils.isInstanceOf(obj, Size2.class)) {
			Size2 s = TypeUtils.cast(obj, Size2.class);
			return (s.width == this.width) && (s.height == this.height);
		} else {
			return false;
		}
	}

	public int hashCode() {
		// Width XOR height, so every square size hashes to 0, and 3x5 and 5x3 both hash to 6.
		return this.width ^ this.height;
	}

	public String toString() {
		return StringUtils.format(Culture.getFormatCulture(), "{{Width={0}, Height={1}}}",
				new Object[]{Integer.valueOf(this.width), Integer.valueOf(this.height)});
	}

	/**
	 * Writes d's private fields directly, which also changes a size that has no setters.
	 */
	public void copyTo(Size2 d) {

		d.width = this.width;
		d.height = this.height;
	}

	public Size2 copy() {
		Size2 d = new Size2();
		copyTo(d);

		return d;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object arg0) {
		// Throws ClassCastException unless arg0 is a Size2.
		Size2 d = (Size2) arg0;
		copyTo(d);
	}

}
