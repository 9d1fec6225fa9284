/*
 * Base for preset shapes. It lazily builds a named adjust-value table that each subclass fills
 * through initAdjustValues, and it offers static arithmetic helpers whose angles are in 60000ths
 * of a degree, so 10800000 is 180 degrees.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class PresetGeometryBase {

    private AdjustValueMap adjustValues;

    /**
     * The first call creates the map and lets the subclass add its defaults. Later calls return
     * that same map, including any values changed through setAdjustment.
     */
    public final AdjustmentValues getAdjustValues() {
        if (null == adjustValues) {
            adjustValues = new AdjustValueMap();
            initAdjustValues(adjustValues);
        }
        return adjustValues;
    }

    protected void initAdjustValues(AdjustValueSetter setter) {
        // Noop
    }

    /**
     * After this, the next getAdjustValues rebuilds the defaults and any earlier changes are lost.
     */
    protected final void resetAdjustValues() {
        adjustValues = null;
    }

    /**
     * The argument order is min, value, max; clamp(0, 25000, 20000) returns 20000.
     */
    protected static double clamp(double min, double value, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Uses double arithmetic: mulDiv(40, 3, 8) is 15, and a zero y2 yields infinity or NaN instead
     * of an exception.
     */
    protected static double mulDiv(double x, double y1, double y2) {
        return (x * y1) / y2;
    }

    protected static double addSub(double x, double y1, double y2) {
        return x + y1 - y2;
    }

    protected static double addDiv(double x1, double x2, double y) {
        return (x1 + x2) / y;
    }

    protected static double selectByPositive(double cmp, double positive, double negative) {
        return cmp > 0 ? positive : negative;
    }

    // Angle of the vector (x, y) in 60000ths of a degree
    protected static double scaledAngle(double x, double y) {
        // atan2 takes y first, so scaledAngle(1, 1) is 2700000 (45 degrees); results lie between
        // -10800000 and 10800000.
        return MathUtil.atan2(y, x) * 60000 * 180 / Math.PI;
    }

    /**
     * Scales x by the cosine of the direction of (y1, y2); mulCosOf below uses the sine.
     */
    protected static double mulSinOf(double x, double y1, double y2) {
        return x * MathUtil.cos(MathUtil.atan2(y2, y1));
    }

    protected static double hypot3(double x, double y, double z) {
        return MathUtil.sqrt(x * x + y * y + z * z);
    }

    protected static double mulCosOf(double x, double y1, double y2) {
        return x * MathUtil.sin(MathUtil.atan2(y2, y1));
    }

    protected static double mulAngleFactor(double x, double alpha) {
        return x * MathUtil.tan(Math.PI * alpha / 10800000);
    }

    /**
     * Multiplies x by the cosine of the scaled angle, so mulSinAngle(10, 5400000) is about 0;
     * mulCosAngle uses the sine.
     */
    protected static double mulSinAngle(double x, double angle) {
        return x * MathUtil.cos(Math.PI * angle / 10800000);
    }

    protected static double mulCosAngle(double x, double angle) {
        return x * MathUtil.sin(Math.PI * angle / 10800000);
    }

    protected interface AdjustValueSetter {

        void addValue(String name, double value);
    }

    /**
     * One object serves both roles, so the setter passed to initAdjustValues fills the same table
     * that getAdjustValues returns.
     */
    private static class AdjustValueMap implements AdjustmentValues, AdjustValueSetter {

        private final SortedList<String, Double> values = new SortedList<String, Double>();

        public AdjustValueMap() {
        }

        @Override
        public final double getAdjustment(String name) {
            requireValue(name);
            return values.get_Item(name);
        }

        @Override
        public final void setAdjustment(String name, double value) {
            requireValue(name);
            values.set_Item(name, value);
        }

        @Override
        public final void addValue(String name, double value) {
            values.addItem(name, value);
        }

        /**
         * Getting or setting a name that initAdjustValues never added throws GeometryException,
         * because only addValue creates entries.
         */
        private void requireValue(String name) {
            if (!values.containsKey(name)) {
                throw new GeometryException(StringHelper.concat(new String[]{"The shape has no adjust value with name '", name, "'."}));
            }
        }
    }
}
