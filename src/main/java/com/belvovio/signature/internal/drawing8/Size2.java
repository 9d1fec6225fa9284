/*
 * Mutable integer width and height backed by a java.awt.Dimension, with copy, clone, equality and
 * conversion to SizeF2. fromDimension wraps the caller's Dimension and toDimension returns the
 * backing one, so both share state with the caller. A null Dimension becomes a 0-by-0 size, and a
 * null size becomes a null Dimension.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.CloneableBase;

import java.awt.Dimension;

@Serializable2
public class Size2 extends CloneableBase {

	public Size2() {

	}

	public static boolean notEqual(Size2 tts, Size2 that) {
		return tts.getWidth() != that.getWidth() || tts.getHeight() != that.getHeight();
	}

	public static SizeF2 toSizeF(Size2 size) {
		return new SizeF2(size.getWidth(), size.getHeight());
	}

	private Dimension dimension = new Dimension(0, 0);

	/**
	 * Used by fromDimension to keep the given object rather than copy it.
	 */
	private Size2(Dimension d) {
		dimension = d;
	}

	public Size2(int width, int height) {
		dimension = new Dimension(width, height);
	}

	public boolean isEmpty() {
		// True only when both sides are zero. A size of 0 by 5 is not empty.
		return getWidth() == 0 && getHeight() == 0;
	}

	public int getWidth() {
		return dimension.width;
	}

	public void setWidth(int value) {
		dimension.width = value;
	}

	public int getHeight() {
		return dimension.height;
	}

	public void setHeight(int value) {
		dimension.height = value;
	}

	public int hashCode() {
		// XOR is symmetric, so (3, 5) and (5, 3) both hash to 6, and any square size hashes to 0.
		return getWidth() ^ getHeight();
	}

	public String toString() {

		return StringHelper.format("{{Width={0}, Height={1}}}", getWidth(), getHeight());

	}

	public static Size2 fromDimension(Dimension dimension) {
		if (dimension == null)
			return new Size2(0, 0);
		return new Size2(dimension);
	}

	public static Dimension toDimension(Size2 size) {
		if (size == null)
			return null;
		return size.dimension;
	}
	
	public void copyTo(Size2 other)
	{
		other.setWidth((int)getWidth());
		other.setHeight((int)getHeight());
	}

	public Size2 copy()
	{
		Size2 tts = new Size2();
		copyTo(tts);
		return tts;
	}

	private boolean sameAs(Size2 that) {

		return that.getWidth() == this.getWidth() && that.getHeight() == this.getHeight();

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

		if (!(obj instanceof Size2))

			return false;

		return sameAs((Size2) obj);

	}

	public static boolean equalTo(Size2 tts, Size2 that) {
		return tts.equals(that);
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
		copyTo((Size2) obj);
	}

	/**
	 * Shared zero size built with the no-argument constructor.
	 */
	public static Size2 EMPTY = new Size2();
}
