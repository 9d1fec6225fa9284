/*
 * Builds one SVG transform (identity, translate, rotate about a point, or scale) through static
 * factories and renders it as the text of an SVG transform attribute. Each factory returns
 * identity() when its arguments would leave geometry unchanged, so callers should check
 * isIdentity() before calling toSvgString(), which throws on an identity.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;

public class SvgTransform {
    /**
     * The type is one of the TransformType codes; x and y hold the offsets for a translate, the
     * factors for a scale, or the centre for a rotate, and angle is used only by a rotate.
     */
    private final int type;
    private final float angle;
    private final float x;
    private final float y;

    private SvgTransform(int type, float angle, float x, float y) {
        this.type = type;
        this.angle = angle;
        this.x = x;
        this.y = y;
    }

    public static SvgTransform identity() {
        return new SvgTransform(TransformType.IDENTITY, 0f, 0f, 0f);
    }

    /**
     * Folds the angle into [0, 360): for example -90 gives -90 % 360 = -90, then 270, while 360 or
     * -720 gives 0 and so an identity.
     */
    public static SvgTransform rotate4(float angle, float cx, float cy) {
        float angleToStore = angle % 360f;
        if (angleToStore < 0) {
            angleToStore += 360f;
        }

        return (angleToStore == 0) ? identity() : new SvgTransform(TransformType.ROTATE, angleToStore, cx, cy);
    }

    /**
     * Only the exact pair (1, 1) collapses to identity; a scale with either factor at 0 still
     * yields a SCALE transform.
     */
    public static SvgTransform scale2(float scaleX, float scaleY) {
        return (scaleX == 1f && scaleY == 1f)
                ? identity()
                : new SvgTransform(TransformType.SCALE, 0, scaleX, scaleY);
    }

    /**
     * Both offsets must be exactly zero for an identity; any other pair gives a TRANSLATE.
     */
    public static SvgTransform translate4(float left, float top) {
        return (left == 0.0 && top == 0.0)
                ? identity()
                : new SvgTransform(TransformType.TRANSLATE, 0, left, top);
    }

    /**
     * Each number goes through NumberFormatter as a double, so it is rounded to three decimals
     * before it is written.
     */
    public String toSvgString() {
        if (isIdentity()) {
            throw new InvalidOperationException2("Can't create SVG text. Tranform is identity");
        }

        switch (type) {
            case TransformType.TRANSLATE:
                return StringHelper.format("translate({0}, {1})", NumberFormatter.format((double) x), NumberFormatter.format((double) y));

            case TransformType.ROTATE:
                // Centre (0, 0) gives "rotate(a)"; any other centre gives all three arguments, as
                // SVG allows no two-argument rotate.
                if (x == 0f && y == 0f) {
                    return StringHelper.format("rotate({0})", NumberFormatter.format((double) angle));
                }

                return StringHelper.format("rotate({0}, {1}, {2})", NumberFormatter.format((double) angle), NumberFormatter.format((double) x), NumberFormatter.format((double) y));

            case TransformType.SCALE:
                return StringHelper.format("scale({0}, {1})", NumberFormatter.format((double) x), NumberFormatter.format((double) y));

        }	
        return null;
    }

    /**
     * Also true for a non-identity type whose angle, x and y are all zero.
     */
    public boolean isIdentity() {
        return ((type == TransformType.IDENTITY) || (angle == 0f && x == 0f && y == 0f));
    }

    /**
     * TransformType enumeration.
     */
    private static final class TransformType extends EnumBase {
        public static final int IDENTITY = 0;

        public static final int TRANSLATE = 1;

        public static final int ROTATE = 2;

        public static final int SCALE = 3;

        static {
            EnumBase.register(
                    new EnumBase.ValueEnumInfo(TransformType.class, Integer.class) {
                        {
                            addValue("Identity", IDENTITY);
                            addValue("Translate", TRANSLATE);
                            addValue("Rotate", ROTATE);
                            addValue("Scale", SCALE);
                        }
                    }
            );
        }
    }
}
