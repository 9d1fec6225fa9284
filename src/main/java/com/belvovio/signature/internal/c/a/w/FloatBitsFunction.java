package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;

final class FloatBitsFunction extends DirectionalFunction
{
	@Override
	public final long compute(float point, float origin, float scale, long value)
	{
		// the low 32 bits of value hold the bits of a float
		int bits = (int)value;
		// The upper 32 bits of value are ignored; point and origin are subtracted before scaling.
		return FloatBits.adjustBits(Float.intBitsToFloat(bits) - point - origin, scale);
	}
}
