/*
 * An immutable float 2D vector whose length, angle and trigonometric results pass through
 * TypeConverter.round with 14 before use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Vector2 {
    public final float x;
    public final float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static float dot(Vector2 a, Vector2 b) {
        return a.x * b.x + a.y * b.y;
    }

    public float length() {
        var valueDouble = MathHelper.sqrt(x * x + y * y);
        return TypeConverter.round(valueDouble, 14);
    }

    /**
     * atan2(y, x) gives radians from the positive x axis, between -π and π.
     */
    public float angle() {
        var valueDouble = MathHelper.atan2(y, x);
        return TypeConverter.round(valueDouble, 14);
    }

    /**
     * The cosine is the dot product over both lengths: (1,0) and (0,1) give 0, and acos(0) = π/2.
     * A zero-length vector makes the division NaN or infinite, which returns NaN.
     */
    public float angleBetween(Vector2 other) {
        var cos = dot(this, other) / (length() * other.length());

        if (FloatUtil.isNaN(cos) || FloatUtil.isInfinity(cos))//NaN or inf
            return Float.NaN;
        else {
            var valueDouble = MathHelper.acos(cos);
            return TypeConverter.round(valueDouble, 14);
        }
    }

    public Vector2 negate() {
        return new Vector2(-x, -y);
    }

    /**
     * Adds angle to the current direction and uses the given length in place of the old one:
     * (1,0).rotate(π/2, 2) gives about (0, 2).
     */
    public Vector2 rotate(float angle, float length) {
        var nuAngle = angle() + angle;
        return new Vector2(
                length * TypeConverter.round(MathHelper.cos(nuAngle), 14),
                length * TypeConverter.round(MathHelper.sin(nuAngle), 14)
        );
    }
}
