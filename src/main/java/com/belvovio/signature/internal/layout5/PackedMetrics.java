/*
 * Value object holding width, height and kind. It is built from a shape's graphics state or from a
 * packed long plus an angle, and is compared field by field.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class PackedMetrics
{
	private int width;
	private int height;
	private int kind;

	private PackedMetrics(int width, int height, int kind)
	{
this.width=width;
this.height=height;
this.kind=kind;
	}

public static PackedMetrics fromShape(GraphicsState shapeState)
{
	return new PackedMetrics((int)shapeState.getWidth(), (int)shapeState.getHeight(), (int)shapeState.getTransform().getValue());
}

public static PackedMetrics fromPacked(long value, Angle hPercent)
{
	// The low 32 bits of value are read as float bits, BitConverter2.highBits supplies the height,
	// and the angle's value gives the kind.
	return new PackedMetrics(ObjectUtil.toInt(Float.intBitsToFloat((int)value)), ObjectUtil.toInt(BitConverter2.highBits(value)), (int)hPercent.getValue());
}

private boolean sameAs(PackedMetrics other)
{
	return this.width == other.width && this.height == other.height && this.kind == other.kind;
}

@Override public final boolean equals(Object obj)
{
	if (ObjectUtil.referenceEquals(null, obj))
		return false;
	if (ObjectUtil.referenceEquals(this, obj))
		return true;
	if (obj.getClass() != this.getClass())
		return false;
	return sameAs((PackedMetrics)obj);
}

@Override public final int hashCode()
{
	{
		// Width 1, height 2 and kind 3 give ((397 ^ 2) * 397) ^ 3 = 158400. Equal objects share
		// all three fields, so they always hash alike.
		return ((this.width * 397) ^ this.height) * 397 ^ this.kind;
	}
}
}
