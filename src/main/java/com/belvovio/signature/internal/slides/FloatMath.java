/*
 * Returns the larger of value and the larger of min and max, using MathUtil.max.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class FloatMath
{
    public static float clampFloat(float value, float min, float max)
    {
        return MathUtil.max(value, MathUtil.max(min, max));
    }
}
