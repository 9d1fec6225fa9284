/*
 * Contract for turning a device point and the hit area that contains it into a color; the
 * implementations here return null when the point cannot be projected.
 */
package com.belvovio.signature.internal.imaging.gradient;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.hit.HitArea;

public interface Modifier2<T extends HitArea>
{
    ArgbColor colorAt(float x, float y, T hit);
}
