package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

/// <summary>
/// Geometry scaler that keeps coordinates untouched.
/// </summary>
final class IdentityTransform2 extends GeometryScaler
{
	/**
	 * Ignores the factor and returns the very same rectangle instance.
	 */
	@Override
	public final RectF scale(RectF source, float factor)
	{
		return source;
	}
}
