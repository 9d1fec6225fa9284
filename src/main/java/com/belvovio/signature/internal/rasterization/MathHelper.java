/*
 * Small float helpers: lerp returns min at delta 0 and max at delta 1, so lerp(2, 6, 0.25) gives
 * 3. weightedSum takes the dot product of three weights with a vector.
 */
package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;

/**
 * Internal math helpers.
 */
public final class MathHelper
{

	public static float multiply(float left, float right)
	{
		return left * right;
	}

	public static float lerp(float min, float max, float delta)
	{
		return min + (max - min) * delta;
	}

	public static float weightedSum(float wa, float wb, float wc, Vector3 tri)
	{
		return wa * tri.x + wb * tri.y + wc * tri.z;
	}
}
