/*
 * Mutable float pair of width and height. Width has a setter, while height is set only by the
 * constructor or by copyTo into this object. Equality through equals also requires a matching
 * runtime type. The hash truncates both values, and the text form is formatted per culture.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

@Metadata
public class SizeF2 extends TypedBase
{

	/**
	 * Shared zero size. emptyCopy returns copies so this instance stays 0x0.
	 */
	private static final SizeF2 EMPTY = new SizeF2();

	public SizeF2() {

	}


	public SizeF2(float width, float height) {
		this.setWidth(width);
		this.height = height;
	}

	public static SizeF2 emptyCopy() {
		return EMPTY.copy();
	}

	/**
	 * -0.0f equals 0.0f under ==, so a negative-zero size is empty.
	 */
	public boolean isEmpty() {
		return this.getWidth() == 0.0f && this.getHeight() == 0.0f;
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





	/**
	 * Uses float == with no type check, so a NaN size is never equal, while two objects of
	 * different runtime types with the same values are.
	 */
	public static boolean equal(SizeF2 sz1, SizeF2 sz2) {
		return sz1.getWidth() == sz2.getWidth()
				&& sz1.getHeight() == sz2.getHeight();
	}

	public static boolean notEqual(SizeF2 sz1, SizeF2 sz2) {
		return equal(sz1, sz2) == false;
	}


	public boolean equals(Object obj) {
		if (TypeUtils.isInstanceOf(obj, SizeF2.class) == false) {
			return false;
		}
		SizeF2 s = TypeUtils.cast(obj, SizeF2.class);
		// sizes and runtime types must both match
		return s.width == this.width && s.height == this.height
				&& ObjectUtil.getType(s).isEqual(ObjectUtil.getType(this));
	}

	public int hashCode() {
		// Truncates each value to int and then XORs them. 2.9x3.1 gives 2^3 = 1.
		return (int) this.width ^ (int) this.height;
	}

	public void copyTo(SizeF2 d) {

		d.width = this.width;
		d.height = this.height;
	}

	public SizeF2 copy() {
		SizeF2 d = new SizeF2();
		copyTo(d);

		return d;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object arg0) {
		SizeF2 d = (SizeF2) arg0;
		copyTo(d);
	}

	public String toString() {
		// Built by concatenation, with FloatHelper formatting each value in the format culture.
		return StringUtils.concat(new String[]{"{Width=",
				FloatHelper.format(this.width, Culture.getFormatCulture()), ", Height=",
				FloatHelper.format(this.height, Culture.getFormatCulture()), "}"});
	}

}
