/*
 * Keeps an ordered chain of 2D transforms (translation, rotation about a point, scale) as
 * LayoutInfo entries and maps integer points through them. LayoutInfo fields are reused across
 * entry kinds. length and index hold the offset or rotation center, baseline holds the angle in
 * degrees, ascent and descent hold the scale factors, and bold marks a scale entry.
 * transformPointForward applies a chosen range of entries in list order. transformPointBackward
 * undoes the whole list in reverse order using the inverse operations.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class TransformList extends GenericList<LayoutInfo> {
    public static IntPoint transformPointBackward(int x, int y, GenericList<LayoutInfo> source) {
        int xNew = x;
        int yNew = y;

        // Walks from the last entry to the first, so the most recently applied transform is undone
        // first. It divides for a scale, subtracts for a translation and rotates by the negated
        // angle.
        for (int i = source.size() - 1; i >= 0; --i) {
            LayoutInfo item = source.getItem(i);
            if (item.bold) {
                // The int casts drop the fractional part, so a scale round trip can miss the
                // original point. For example, x = 5 with factor 0.5 maps forward to 2 and back to
                // 4.
                xNew = (int) (xNew / item.ascent);
                yNew = (int) (yNew / item.descent);
            } else if (item.baseline == 0.0F) {
                xNew -= item.length;
                yNew -= item.index;
            } else {
                // Degrees are converted to radians from the absolute value, so the sign of the
                // stored angle is lost and positive is true for every nonzero angle.
                double angle = 3.141592653589793 * MathUtil.abs(item.baseline) / 180.0;
                boolean positive = angle > 0.0;
                IntPoint rotated = rotatePoint(xNew, yNew, new PointF2(item.length, item.index), -angle,
                                                 positive).copy();
                xNew = rotated.getX();
                yNew = rotated.getY();
            }
        }

        return new IntPoint(xNew, yNew);
    }

    public static IntPoint transformPointForward(int x, int y, GenericList<LayoutInfo> sz,
                                                 int scheme, int layout) {
        int xNew = x;
        int yNew = y;

        // Applies entries from index scheme inclusive to layout exclusive, so callers can map
        // through any contiguous slice of the chain.
        for (int i = scheme; i < layout; ++i) {
            LayoutInfo item = sz.getItem(i);
            if (item.bold) {
                xNew = (int) (xNew * item.ascent);
                yNew = (int) (yNew * item.descent);
            } else if (item.baseline == 0.0F) {
                xNew += item.length;
                yNew += item.index;
            } else {
                double angle = 3.141592653589793 * MathUtil.abs(item.baseline) / 180.0;
                boolean positive = angle > 0.0;
                IntPoint rotated = rotatePoint(xNew, yNew, new PointF2(item.length, item.index),
                                                 angle, positive).copy();
                xNew = rotated.getX();
                yNew = rotated.getY();
            }
        }

        return new IntPoint(xNew, yNew);
    }

    /**
     * Rotates about center using [cos sin; −sin cos] when the flag is set and [cos −sin; sin cos]
     * otherwise; these two matrices are inverses of each other. With center (0, 0), point (10, 0),
     * an angle of π/2 and the flag set, the result before offsetting is (0, −10). 0.5 is added
     * before conversion to int.
     */
    public static IntPoint rotatePoint(int x, int y, PointF2 center, double angle,
                                       boolean customрадианы) {
        IntPoint source = new IntPoint(x, y);
        float m11;
        float m12;
        float m21;
        float m22;

        if (customрадианы) {
            m11 = Double.valueOf(Math.cos(angle))
                        .floatValue();
            m12 = Double.valueOf(Math.sin(angle))
                        .floatValue();
            m21 = (float) (-Math.sin(angle));
            m22 = Double.valueOf(Math.cos(angle))
                        .floatValue();
        } else {
            m11 = Double.valueOf(Math.cos(angle))
                        .floatValue();
            m12 = (float) (-Math.sin(angle));
            m21 = Double.valueOf(Math.sin(angle))
                        .floatValue();
            m22 = Double.valueOf(Math.cos(angle))
                        .floatValue();
        }

        float x_new = m11 * (source.getX() - center.getX()) +
                                  m12 * (source.getY() - center.getY());
        float y_new = m21 * (source.getX() - center.getX()) +
                                  m22 * (source.getY() - center.getY());
        x_new = x_new + 0.5F + center.getX();
        y_new = y_new + 0.5F + center.getY();
        int xNew = TypeHelper.castToInt32(x_new, 13);
        int yNew = TypeHelper.castToInt32(y_new, 13);
        return new IntPoint(xNew, yNew);
    }

    /**
     * Appends a translation by (x, y): baseline 0 is what marks the entry as a shift in the
     * transform loops.
     */
    public void checkRange(int x, int y) {
        LayoutInfo rv = new LayoutInfo();
        rv.length = x;
        rv.index = y;
        rv.baseline = 0.0F;
        append(rv);
    }

    public void addRotation(int x, int y, float angle) {
        // A zero angle adds nothing, which keeps rotation entries from being read as translations,
        // since both kinds use baseline.
        if (angle == 0.0F) {
            return;
        }

        LayoutInfo item = new LayoutInfo();
        item.length = x;
        item.index = y;
        item.baseline = angle;
        append(item);
    }

    public void addScale(float factorX, float factorY) {
        LayoutInfo item = new LayoutInfo();
        item.ascent = factorX;
        item.descent = factorY;
        // bold is the flag that makes both transform loops treat this entry as a scale, whatever
        // the other fields hold.
        item.bold = true;
        item.baseline = 0.0F;
        item.length = 0;
        item.index = 0;
        append(item);
    }
}
