package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;

public interface Point2 extends DeepCloneable
{
    Point2 copy();

    /// <summary>
    /// Translates current point by specified offset.
    /// </summary>
    /// <param name="dx">Translation along X axis.</param>
    /// <param name="dy">Translation along Y axis.</param>
    void translate(double dx, double dy);
}
