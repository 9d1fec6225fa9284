/*
 * Declares one operation that maps a rectangle and a float ratio to a rectangle.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

abstract class GeometryScaler
{
	public abstract RectF scale(RectF bounds, float ratio);
}
