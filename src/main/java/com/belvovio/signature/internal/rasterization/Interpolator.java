package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;

/**
 * Interpolates values between vertices.
 *
 * @param <TValue> The type of value.
 */
public interface Interpolator<TValue>
{

	/**
	 * Produces the value at a given offset along an edge or span.
	 */
	TValue sample(float offset);

	TValue scale(TValue start, float factor);

	TValue blend(TValue a, TValue b, Vector3 weights);
}
