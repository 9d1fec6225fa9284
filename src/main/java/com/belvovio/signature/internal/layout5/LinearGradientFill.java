/*
 * Describes a linear gradient fill by an angle and a scaled flag. The three-argument constructor
 * turns a variant and a flip into an angle, and createStops builds matching colour stops.
 * createPaint turns the angle into a LinearShader rotated about the centre of the bounds, and
 * setBrush writes the lin element. fillStops and getGradientStyle work the other way, classifying
 * the angle back into a number. The context field is read only by fillStops, to resolve stop
 * colours.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LinearShader;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeGeometry;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;

class LinearGradientFill implements SvgPaint
{
	private Angle angle;

	private boolean scaled;

	private ThemeStyleProvider context;

	/**
	 * The copy keeps angle and scaled but not context.
	 */
	@Override
	public final SvgPaint copy()
	{
		LinearGradientFill linearGradientFill = new LinearGradientFill();
		linearGradientFill.angle = angle;
		linearGradientFill.scaled = scaled;
		return linearGradientFill;
	}

	/**
	 * Equality compares only scaled and angle, the same two fields hashCode mixes, so context
	 * plays no part in either.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!com.belvovio.signature.internal.document.layout.internal.ObjectUtil.objectEquals(this, obj))
		{
			return false;
		}
		LinearGradientFill linearGradientFill = (LinearGradientFill)obj;
		if (!(linearGradientFill.scaled == scaled) || !com.belvovio.signature.internal.document.layout.internal.ObjectUtil.areEqual(linearGradientFill.angle, angle))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		return 0 ^ com.belvovio.signature.internal.document.layout.internal.BooleanHash.hashDouble(angle.getValue()) ^ com.belvovio.signature.internal.document.layout.internal.BooleanHash.hashBoolean(scaled);
	}

	LinearGradientFill()
	{
		angle = new Angle();
	}

	LinearGradientFill(int variant, int flip, ThemeStyleProvider _context)
	{
		angle = Angle.fromDegrees(angleForVariant(variant, flip));
		scaled = true;
		context = _context;
	}

	/**
	 * Variant 3 gives color1, color2, color1 at 0, 0.5 and 1. Variant 4 gives color1 at 0.5 and
	 * color2 at 0 and 1, with the middle stop listed first. Variants 1 and 2 give a plain two-stop
	 * ramp, and any other variant throws IllegalArgumentException.
	 */
	static ArrayList<OrderedPosition> createStops(ColorSpec color1, ColorSpec color2, int variant)
	{
		ArrayList<OrderedPosition> orderedPositions = new ArrayList<>();
		switch (variant)
		{
			case 3:
			{
				orderedPositions.add(new OrderedPosition(0.0, color1));
				orderedPositions.add(new OrderedPosition(0.5, color2));
				orderedPositions.add(new OrderedPosition(1.0, color1));
				break;
			}
			case 4:
			{
				orderedPositions.add(new OrderedPosition(0.5, color1));
				orderedPositions.add(new OrderedPosition(0.0, color2));
				orderedPositions.add(new OrderedPosition(1.0, color2));
				break;
			}
			case 1:
			case 2:
			{
				orderedPositions.add(new OrderedPosition(0.0, color1));
				orderedPositions.add(new OrderedPosition(1.0, color2));
				break;
			}
			default:
			{
				throw new IllegalArgumentException((new StringBuilder()).append("The specified value is out of range.\r\nParameter name: variant\r\nParameter value: ").append(variant).toString());
			}
		}
		return orderedPositions;
	}

	/**
	 * With a rotation, returns the box of the transformed bounds, keeping its x and y and
	 * replacing a NaN width or height with 1. With no rotation the bounds come back as given.
	 */
	private static RectF normalizeBounds(RectF bounds, Transform3 matrix)
	{
		if (matrix == null)
		{
			return bounds;
		}
		RectF rectF = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.transformRect(bounds, matrix);
		float num = !com.belvovio.signature.internal.document.layout.internal.MathUtils.isNaN(rectF.getWidth()) ? rectF.getWidth() : 1.0f;
		float num2 = !com.belvovio.signature.internal.document.layout.internal.MathUtils.isNaN(rectF.getHeight()) ? rectF.getHeight() : 1.0f;
		return new RectF(rectF.getX(), rectF.getY(), num, num2);
	}

	/**
	 * A zero angle returns null so the shader stays unrotated. Otherwise the rotation is about the
	 * centre of the bounds: left 0, right 100, top 0 and bottom 50 give (50, 25), packed into one
	 * long by FloatBits.packFloats.
	 */
	private Transform3 createTransform(RectF bounds)
	{
		if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isZero(angle.toDegrees()))
		{
			return null;
		}
		Transform3 matrix = new Transform3();
		long center = com.belvovio.signature.internal.document.layout.internal.FloatBits.packFloats((bounds.getLeft() + bounds.getRight()) / 2.0f, (bounds.getTop() + bounds.getBottom()) / 2.0f);
		// rotate by the gradient angle around the centre of the bounds
		matrix.rotateAt((float)angle.toDegrees(), center, 0);
		return matrix;
	}

	/**
	 * Variant 1 maps to 90, 2 to 0, 3 to 45, 4 to 135 and any other to 0 degrees, and flip 2 or 4
	 * adds 180, so variant 3 with flip 2 gives 225. getGradientStyle maps each of these eight
	 * angles back to its variant number, e.g. 225 back to 3.
	 */
	private static double angleForVariant(int variant, int flip)
	{
		double num;
		switch (variant)
		{
			case 1:
			{
				num = 90.0;
				break;
			}
			case 2:
			{
				num = 0.0;
				break;
			}
			case 3:
			{
				num = 45.0;
				break;
			}
			case 4:
			{
				num = 135.0;
				break;
			}
			default:
			{
				num = 0.0;
				break;
			}
		}
		if (flip == 2 || flip == 4)
		{
			num += 180.0;
		}
		return num;
	}

	/**
	 * The shader is built on the normalised bounds and given the rotation, which is null for a
	 * zero angle.
	 */
	@Override
	public final ShapeGeometry createPaint(RectF bounds, ShapeContext2 context, boolean fillTheOpacity)
	{
		Transform3 transform = createTransform(bounds);
		RectF normalizedBounds = normalizeBounds(bounds, transform);
		LinearShader linearShader = new LinearShader(normalizedBounds);
		linearShader.setTransform(transform);
		if (!fillTheOpacity)
		{
			return linearShader;
		}
		// With fillTheOpacity, a transform mapping the normalised bounds through the shape context
		// is multiplied onto the shader's own transform, or used alone when the shader has none.
		Transform3 transform2 = SkiaUtils.toTransform(context, com.belvovio.signature.internal.document.layout.internal.ObjectUtil.rectToTransform(normalizedBounds));
		if (linearShader.getTransform() == null)
		{
			linearShader.setTransform(transform2);
		}
		else
		{
			linearShader.getTransform().multiply(transform2, 1);
		}
		return linearShader;
	}

	/**
	 * Writes angle.getValue(), the value hashCode uses, rather than toDegrees(). Inside
	 * WordprocessingML the element and attributes carry the w14 prefix; otherwise the element is
	 * a:lin with unprefixed attributes.
	 */
	@Override
	public final void setBrush(WordprocessingXmlWriter writer, boolean isParentWordprocessingML)
	{
		String elemName = isParentWordprocessingML ? "w14:lin" : "a:lin";
		writer.writeStart(elemName);
		writer.writeDoubleAttribute(isParentWordprocessingML ? "w14:ang" : "ang", angle.getValue());
		writer.writeBooleanAttribute(isParentWordprocessingML ? "w14:scaled" : "scaled", scaled);
		writer.writeEnd(elemName);
	}

	@Override
	public final void apply(ShapeContext2 context)
	{
	}

	/**
	 * Returns 0 unless the angle is one of the eight multiples of 45; otherwise it starts at 1 for
	 * 0 to 135 degrees and at 2 for 180 to 315. With exactly three stops, 2 is added when stop 0
	 * (for a start of 1) or stop 1 (for a start of 2) is the same item as stop 2 and both resolve
	 * to an equal colour. With more than three stops, 2 is added when every stop but the last
	 * resolves to the first stop's colour, so 180 degrees with five stops whose first four match
	 * gives 4. A null or shorter list adds nothing.
	 */
	@Override
	public final int fillStops(ArrayList<OrderedPosition> stops)
	{
		int num;
		double degrees = angle.toDegrees();
		if (!com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 0.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 45.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 90.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 135.0))
		{
			// only the eight multiples of 45 degrees map to a variant
			if (!com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 180.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 225.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 270.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 315.0))
			{
				return 0;
			}
			num = 2;
		}
		else
		{
			num = 1;
		}
		int num1 = num;
		if (stops != null)
		{
			if (stops.size() == 3)
			{
				OrderedPosition item = stops.get(num1 - 1);
				OrderedPosition orderedPosition = stops.get(2);
				if (com.belvovio.signature.internal.document.layout.internal.ObjectUtil.sameItem(item, orderedPosition) && item.getFill().resolveColor(context, null).equals(orderedPosition.getFill().resolveColor(context, null)))
				{
					num1 += 2;
				}
			}
			else if (stops.size() > 3)
			{
				com.belvovio.signature.internal.document.layout.internal.Color2 color = stops.get(0).getFill().resolveColor(context, null);
				int num2 = 1;
				while (num2 < stops.size() - 1)
				{
					com.belvovio.signature.internal.document.layout.internal.Color2 color2 = stops.get(num2).getFill().resolveColor(context, null);
					if (color.equals(color2))
					{
						color = color2;
						num2++;
					}
					else
					{
						return num1;
					}
				}
				num1 += 2;
			}
		}
		return num1;
	}

	@Override
	public final boolean isTransparent()
	{
		return false;
	}

	/**
	 * Maps 0 and 180 to 2, 45 and 225 to 3, 90 and 270 to 1, 135 and 315 to 4, and any other angle
	 * to -1.
	 */
	@Override
	public final int getGradientStyle()
	{
		double degrees = angle.toDegrees();
		if (com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 0.0) || com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 180.0))
		{
			return 2;
		}
		if (!com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 45.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 225.0))
		{
			if (com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 90.0) || com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 270.0))
			{
				return 1;
			}
			return !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 135.0) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.doubleEquals(degrees, 315.0) ? -1 : 4;
		}
		return 3;
	}

	final Angle getAngle()
	{
		return angle;
	}

	final void setAngle(Angle value)
	{
		angle = value;
	}

	final boolean isScaled()
	{
		return scaled;
	}

	final void setScaled(boolean value)
	{
		scaled = value;
	}
}
