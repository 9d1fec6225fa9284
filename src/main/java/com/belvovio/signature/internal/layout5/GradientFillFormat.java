/*
 * Exposes a shape's fill settings as typed properties backed by the attribute table of the
 * ShapeBase given to setShapeContainer. Fractional values are stored as integers scaled by 65536:
 * getters divide by 65536 and setters convert with ObjectUtil.toFixed16. Gradient style and
 * variant are mapped both ways. The static helpers turn a style and variant into stored values,
 * while getGradientStyle and getGradientVariant recover them from the rotation, the four values at
 * 397 to 400 and the integer at 396. createShading turns the fill type into a solid, image-based
 * or gradient Shading.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class GradientFillFormat implements FillFormat4
{
	/**
	 * Owner of the attributes; each instance accessor reaches the attribute table through
	 * getShape, so this must be set before any of them is used.
	 */
	private FillFormat3 shapeContainer;

	/**
	 * Writes the four stop values for style 5 or 6 into attributes 397 to 400, scaled through
	 * toFixed16; for style 6 all four become 0.5. Another style, or a style 5 variant outside 1 to
	 * 4, throws in getStopsForStyle before anything is written.
	 */
	static void writeColorCoords(DefaultStyle attributes, int style, int variant)
	{
		double[] stops = getStopsForStyle(style, variant);
		attributes.putValue(397, ObjectUtil.toFixed16(stops[0]));
		attributes.putValue(398, ObjectUtil.toFixed16(stops[1]));
		attributes.putValue(399, ObjectUtil.toFixed16(stops[2]));
		attributes.putValue(400, ObjectUtil.toFixed16(stops[3]));
	}

	/**
	 * Encodes a style and variant into the integer that variantForRotation and variantForStyle6
	 * decode from getShadowAlpha. For example, style 2 with variant 3 gives -50, and
	 * variantForRotation maps -50 with style 2 back to 3. Style 5 gives 100 for every valid
	 * variant, since its variant is read from the stop values instead.
	 */
	static int toGradientVariant(int style, int variant)
	{
		switch (style)
		{
			case 1:
			case 2:
			case 3:
			case 4:
				return variantFromStyle(style, variant);
			case 5:
				return variantStyle5(variant);
			case 6:
				return variantStyle6(variant);
			default:
				throw new IllegalArgumentException("The specified value is out of range.\r\nParameter name: style\r\nParameter value: " + style);
		}
	}

	/**
	 * Angle for styles 1 to 4, the reverse of styleFromAngle; any other style yields 0, the same
	 * as style 1.
	 */
	static double angleForStyle(int style)
	{
		switch (style)
		{
			case 1:
				return 0.0;
			case 2:
				return -90.0;
			case 3:
				return -135.0;
			case 4:
				return -45.0;
			default:
				return 0.0;
		}
	}

	/**
	 * Angles beyond ±360 are reduced by remainder, which keeps the sign, so -450 becomes -90 and
	 * gives style 2. Exactly 360, and positive equivalents such as 270 or 315, match none of the
	 * tests and return -1.
	 */
	private static int styleFromAngle(double angle)
	{
		if (Math.abs(angle) > 360.0)
			angle %= 360.0;

		if (MathUtils.isZero(angle))
			return 1;
		if (MathUtils.nearlyEquals(angle, -90.0))
			return 2;
		if (MathUtils.nearlyEquals(angle, -135.0))
			return 3;
		if (MathUtils.nearlyEquals(angle, -45.0))
			return 4;

		return -1;
	}

	/**
	 * Reads attributes 397 to 400 back and compares them with the style 5 tables, returning the
	 * variant whose table getStopsForStyle supplies, or 0 when none match.
	 */
	private int detectLinearVariant()
	{
		double[] stops = new double[] { getShadowDistance(), getShadowBlur(), getCoord2(), getCoord3() };

		if (ArrayUtil.arrayEquals(stops, ALL_ZERO))
			return 1;
		if (ArrayUtil.arrayEquals(stops, ALT_ROW_ONE))
			return 2;
		if (ArrayUtil.arrayEquals(stops, ALT_COL_ONE))
			return 3;
		if (ArrayUtil.arrayEquals(stops, ALL_ONE))
			return 4;

		return 0;
	}

	/**
	 * Decodes style 6 from the integer at 396: 0 gives variant 2, 100 gives variant 1, and
	 * anything else gives 0.
	 */
	private int variantForStyle6()
	{
		switch (getShadowAlpha())
		{
			case 0:
				return 2;
			case 100:
				return 1;
			default:
				return 0;
		}
	}

	/**
	 * Decodes styles 1 to 4 from the integer at 396, undoing variantFromStyle. Style 4 swaps
	 * variants 1 and 2, and style 1 swaps 3 and 4, so 50 gives 3 for style 1 but 4 for style 2.
	 * Values other than -50, 0, 50 and 100 give 0.
	 */
	private int variantForRotation(int style)
	{
		switch (getShadowAlpha())
		{
			case -50:
				return style == 1 ? 4 : 3;
			case 0:
				return style == 4 ? 1 : 2;
			case 50:
				return style == 1 ? 3 : 4;
			case 100:
				return style == 4 ? 2 : 1;
		}

		return 0;
	}

	/**
	 * Encodes variants 1 to 4 as 100, 0, 50 or -50, with the same style 1 and style 4 swaps that
	 * variantForRotation undoes; other variants throw.
	 */
	private static int variantFromStyle(int style, int variant)
	{
		switch (variant)
		{
			case 1:
				return style == 4 ? 0 : 100;
			case 2:
				return style == 4 ? 100 : 0;
			case 3:
				return style == 1 ? 50 : -50;
			case 4:
				return style == 1 ? -50 : 50;
			default:
				throw new IllegalArgumentException("The specified value is out of range.\r\nParameter name: variant\r\nParameter value: " + variant);
		}
	}

	private static int variantStyle6(int variant)
	{
		switch (variant)
		{
			case 1:
				return 100;
			case 2:
				return 0;
			default:
				throw new IllegalArgumentException("The specified value is out of range.\r\nParameter name: variant\r\nParameter value: " + variant);
		}
	}

	private static int variantStyle5(int variant)
	{
		switch (variant)
		{
			case 1:
			case 2:
			case 3:
			case 4:
				return 100;
			default:
				throw new IllegalArgumentException("The specified value is out of range.\r\nParameter name: variant\r\nParameter value: " + variant);
		}
	}

	/**
	 * Only styles 5 and 6 have stop tables, and style 6 ignores the variant.
	 */
	private static double[] getStopsForStyle(int style, int variant)
	{
		switch (style)
		{
			case 5:
				switch (variant)
				{
					case 1:
						return ALL_ZERO;
					case 2:
						return ALT_ROW_ONE;
					case 3:
						return ALT_COL_ONE;
					case 4:
						return ALL_ONE;
					default:
						throw new IllegalArgumentException("The specified value is out of range.\r\nParameter name: variant\r\nParameter value: " + variant);
				}
			case 6:
				return ALL_HALF;
			default:
				throw new IllegalArgumentException("The specified value is out of range.\r\nParameter name: style\r\nParameter value: " + style);
		}
	}

	/**
	 * Shared arrays returned directly by getStopsForStyle, so they must not be modified;
	 * detectLinearVariant also compares against them as patterns.
	 */
	private static double[] ALL_ZERO = new double[] { 0.0, 0.0, 0.0, 0.0 };
	private static double[] ALT_ROW_ONE = new double[] { 1.0, 0.0, 1.0, 0.0 };
	private static double[] ALT_COL_ONE = new double[] { 0.0, 1.0, 0.0, 1.0 };
	private static double[] ALL_ONE = new double[] { 1.0, 1.0, 1.0, 1.0 };
	private static double[] ALL_HALF = new double[] { 0.5, 0.5, 0.5, 0.5 };

	/**
	 * Rejects values outside 0 to 1 before scaling; for example, 0.5 is stored as 32768.
	 */
	private void setFractionAttr(double value, int attrId)
	{
		if (value < 0.0 || value > 1.0)
		    throw new IllegalArgumentException(("Specified argument was out of the range of valid " +
                "values.\r\nParameter name: value"));
		putAttr(386, Integer.valueOf(ObjectUtil.toFixed16(value)));
	}

	private Object getAttr(int attrId)
	{
		return this.getShape().fetchShapeAttr(attrId);
	}

	private void putAttr(int attrId, Object value)
	{
		this.getShape().setShapeAttr(attrId, value);
	}

	private void removeAttr(int attrId)
	{
		this.getShape().removeShapeAttr(4122);
	}

	@Override
	public final byte[] getImageBytes()
	{
		return (byte[])getAttr(4110);
	}

	@Override
	public final boolean getOn()
	{
		return ((Boolean)getAttr(443)).booleanValue();
	}

	@Override
	public final void setOn(boolean value)
	{
		putAttr(443, Boolean.valueOf(value));
	}

	@Override
	public final int getFillType()
	{
		return ((Integer)getAttr(384)).intValue();
	}

	@Override
	public final void setFillType(int value)
	{
		putAttr(384, Integer.valueOf(value));
	}

	@Override
	public final double getOpacity()
	{
		// Attribute 386 holds the opacity scaled by 65536, so a stored 65536 reads as 1.0.
		return ((Integer)getAttr(386)).intValue() / 65536.0;
	}

	@Override
	public final void setOpacity(double value)
	{
		setFractionAttr(value, 386);
	}

	@Override
	public final double getGradientAngle()
	{
		return ((Integer)getAttr(388)).intValue() / 65536.0;
	}

	@Override
	public final double getRotation()
	{
		return ((Integer)getAttr(395)).intValue() / 65536.0;
	}

	@Override
	public final void setRotation(double value)
	{
		putAttr(395, Integer.valueOf(ObjectUtil.toFixed16(value)));
	}

	@Override
	public final boolean isVisible()
	{
		return ((Boolean)getAttr(442)).booleanValue();
	}

	@Override
	public final void setVisible(boolean value)
	{
		putAttr(442, Boolean.valueOf(value));
	}

	@Override
	public final boolean isTransparent()
	{
		// Any nonzero value at 405 counts as transparent, while setTransparent writes 4 for true
		// and 0 for false.
		return ((Integer)getAttr(405)).intValue() != 0;
	}

	@Override
	public final void setTransparent(boolean value)
	{
		putAttr(405, Integer.valueOf(value ? 4 : 0));
	}

	@Override
	public final Color2 getForeColor()
	{
		return (Color2)getAttr(385);
	}

	@Override
	public final void setForeColor(Color2 value)
	{
		putAttr(385, value);
	}

	@Override
	public final Color2 getBackColor()
	{
		return (Color2)getAttr(387);
	}

	@Override
	public final void setBackColor(Color2 value)
	{
		putAttr(387, value);
	}

	@Override
	public final IndexedPair[] getGradientStops()
	{
		return (IndexedPair[])getAttr(407);
	}

	@Override
	public final double getShadowDistance()
	{
		return ((Integer)getAttr(397)).intValue() / 65536.0;
	}

	@Override
	public final double getShadowBlur()
	{
		return ((Integer)getAttr(398)).intValue() / 65536.0;
	}

	private double getCoord2()
	{
		return ((Integer)getAttr(399)).intValue() / 65536.0;
	}

	private double getCoord3()
	{
		return ((Integer)getAttr(400)).intValue() / 65536.0;
	}

	@Override
	public final int getShadowAlpha()
	{
		return ((Integer)getAttr(396)).intValue();
	}

	@Override
	public final void setImageBytes(byte[] value)
	{
		// Setting image data also sets fill type 3, turns the fill on and clears attribute 4122,
		// so callers need no separate setOn call.
		setFillType(3);
		putAttr(4110, value);
		putAttr(443, Boolean.valueOf(true));
		removeAttr(4122);
	}

	@Override
	public final Shading createShading(ShapeContext2 context) throws Exception
	{
		// Fill types 0, 2 and 3 give a solid fill of the fore color. Type 1 gives a two-color
		// gradient only when detectImageType recognizes the image bytes, and null otherwise. Types
		// 4 to 8 and 10 use the gradient stops, type 9 defers to the document background, and
		// unknown types throw IllegalStateException.
		switch (getFillType())
		{
			case 0:
				return MergeUtil.solid(getForeColor());
			case 1:
			{
				int type;
				return (type = WordStyleMapper2.detectImageType(getImageBytes())) != -1 ?
					MergeUtil.gradient(type, getForeColor(), getBackColor()) :
					null;
			}
			case 2:
			case 3:
				return MergeUtil.solid(getForeColor());
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
				return MergeUtil.gradient(getGradientStops(), getForeColor(), getBackColor());
			case 9:
			{
				ShapeBase shape = getShape();
				ShapeBase background = getShape().getDocument().getBackgroundShape();
				// When this shape is itself the background, a solid fill is used rather than
				// calling back into the background's own fill.
				return shape == background ?
					MergeUtil.solid(getForeColor()) :
					getShape().getDocument().getBackgroundShape().getBackgroundFill().createShading(context);
			}
			default:
				throw new IllegalStateException(StringUtil.format("Unexpected shape fill type '{0}.'", getFillType()));
		}
	}

	@Override
	public final void setShapeContainer(FillFormat3 value)
	{
		shapeContainer = value;
	}

	private ShapeBase getShape()
	{
	    // getGradientStyle treats a null result from this cast as no gradient and returns -1.
	    return ObjectUtil.cast(shapeContainer, ShapeBase.class);
	}

	@Override
	public final int getGradientStyle()
	{
		// Linear types 4, 7, 8 and 10 derive the style from the rotation, so a rotation of -45
		// gives style 4. Types 5 and 6 map straight to styles 5 and 6, and anything else gives -1.
		if (getShape() == null)
			return -1;

		switch (getFillType())
		{
			case 4:
			case 7:
			case 8:
			case 10:
				return styleFromAngle(getRotation());
			case 5:
				return 5;
			case 6:
				return 6;
			default:
				return -1;
		}
	}

	@Override
	public final int getGradientVariant()
	{
		int style;
		// Sends the style to its decoder; -1 or an unmatched style yields variant 0.
		switch (style = getGradientStyle())
		{
			case 1:
			case 2:
			case 3:
			case 4:
				return variantForRotation(style);
			case 5:
				return detectLinearVariant();
			case 6:
				return variantForStyle6();
			default:
				return 0;
		}
	}
}
