/*
 * An immutable 2D float vector; every operation returns a new vector or a scalar and leaves this
 * one unchanged.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;

public class Vector2F
{
	public final float x;
	public final float y;

	public Vector2F(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final float length()
	{
		return (float)MathUtils.sqrt(x * x + y * y);
	}

	public final float angle()
	{
		return (float)MathUtils.atan2(y, x);
	}

	public final float angleTo(Vector2F other)
	{
		// If either vector has zero length, the division gives NaN or infinity, and the method
		// then returns NaN instead of calling acos.
		float cos = dot(this, other) / (length() * other.length());
		return SingleHelper.isNaN(cos) || SingleHelper.isInfinity(cos) ? Float.NaN : (float)MathUtils.acos(cos);
	}

	public final Vector2F negate()
	{
		return new Vector2F(-x, -y);
	}

	public final Vector2F rotatedPolar(float angle, float length)
	{
		// The given angle is added to this vector's own direction, and this vector's length is
		// dropped: (0,1) has angle π/2, so rotatedPolar(π/2, 2) points at π and gives about (-2,
		// 0).
		angle += angle();

		return new Vector2F(length * (float)MathUtils.cos(angle), length * (float)MathUtils.sin(angle));
	}

	public static float dot(Vector2F l, Vector2F r)
	{
		return l.x * r.x + l.y * r.y;
	}
}
