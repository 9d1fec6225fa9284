/*
 * Holds four corner points, loaded from resolver properties in thousandths and converted to units,
 * and can shrink them proportionally to fit a rectangle. scale and isIncomplete read whatever load
 * last stored, and scale returns either this instance or a new scaled one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class QuadPoints {
    public static final byte CORNER_0 = 0;
    public static final byte CORNER_1 = 1;
    public static final byte CORNER_2 = 2;
    public static final byte CORNER_3 = 3;
    public FloatPoint[] corners = (FloatPoint[]) ArrayHelper.createArray(ArrayHelper.createArray(TypeConverter.getType(FloatPoint.class), 4));

    /**
     * Returns true as soon as any corner is non-zero by isZero, and false only when all four are
     * zero.
     */
    public boolean isIncomplete() {
        for (int i = 0; i < 4; i += 1)
            if (!corners[i].isZero()) {
                return true;
            }

        return false;
    }

    /**
     * Divides the resolved number by 1000, so 2500 becomes 2.5, and a null length gives 0.
     */
    private float toUnits(Value length) {
        if (length != null) {
            return (float) length.getNumber().getValue() / 1000f;
        }

        return 0.0f;
    }

    /**
     * Copies the non-zero coordinate into the zero one, so (0, 4) becomes (4, 4); points with both
     * coordinates zero or neither zero are left alone.
     */
    private void fillMissingCorner(FloatPoint corner) {
        if (corner.getX() == 0 && corner.getY() == 0) {
            return;
        }

        //if only one parameter fill another
        if (corner.getX() != 0 && corner.getY() != 0) {
            return;
        }

        if (corner.getX() == 0) {
            corner.setX(corner.getY());
        } else if (corner.getY() == 0) {
            corner.setY(corner.getX());
        }
    }

    public FloatPoint getCorner(byte index) {
        // Masking maps a negative byte to 128 to 255 instead of a negative index; the CORNER
        // constants cover 0 to 3.
        return corners[index & 255];
    }

    public void load(PropertyResolver owner) {
        // Both coordinates of a corner come from the same property, and corners 2 and 3 read ids
        // 230 and 229 in that order.
        corners[0].setX(toUnits(owner.resolveValue(227).asFunction().getArgument()));
        corners[0].setY(toUnits(owner.resolveValue(227).asFunction().getArgument()));
        corners[1].setX(toUnits(owner.resolveValue(228).asFunction().getArgument()));
        corners[1].setY(toUnits(owner.resolveValue(228).asFunction().getArgument()));
        corners[2].setX(toUnits(owner.resolveValue(230).asFunction().getArgument()));
        corners[2].setY(toUnits(owner.resolveValue(230).asFunction().getArgument()));
        corners[3].setX(toUnits(owner.resolveValue(229).asFunction().getArgument()));
        corners[3].setY(toUnits(owner.resolveValue(229).asFunction().getArgument()));
        for (int i = 0; i < 4; i += 1) {
            fillMissingCorner(corners[i].copy());
        }
    }

    public QuadPoints scale(Rectangle2 size) {
        // The factor is the smallest ratio of each side to the sum of two corner extents along it.
        // For example, width 100 with corners 0 and 1 at x 60 each gives 100/120, about 0.833. A
        // zero sum is a float division and does not throw.
        float m1 = MathHelper.min(MathHelper.min(MathHelper.min(size.getWidth() / (corners[0].getX() + corners[1].getX()),
                size.getWidth() / (corners[2].getX() + corners[3].getX())),
                size.getHeight() / (corners[1].getY() + corners[3].getY())),
                size.getHeight() / (corners[0].getY() + corners[2].getY()));
        // Only a factor below 1 scales, and it does so into a new instance; otherwise this object
        // is returned, so callers may share it.
        if (m1 < 1.0f) {
            QuadPoints scaled = new QuadPoints();
            for (int i = 0; i < 4; i++) {
                scaled.corners[i].setX(corners[i].getX() * m1);
                scaled.corners[i].setY(corners[i].getY() * m1);
            }

            return scaled;
        }

        return this;
    }
}
