/*
 * Turns numbered dash patterns into scaled dash arrays for a stroke. The static block fills
 * dashPatterns for ids -8 to 8 and 99, then copies it into the shared cachedPatterns, which
 * registerPattern and copyPattern change per id and rebuildCache resets. Each instance holds a
 * pattern id, weight and dynamic flag; computeDashArray passes the cached pattern through
 * MathUtil.buildDashArray and keeps the result until a setter changes an input.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Dash pattern cache.
 */
public class StrokeStyle {
    /**
     * Written only in the static block; copyPattern and rebuildCache only read it.
     */
    private static final Dictionary2<Integer, Float[]> dashPatterns = new Dictionary2<Integer, Float[]>();
    /**
     * Shared by all instances; dash arrays already built are not refreshed when entries here
     * change.
     */
    private static Dictionary2<Integer, Float[]> cachedPatterns = new Dictionary2<Integer, Float[]>();
    /**
     * The pattern id.
     */
    int patternId = -10;
    /**
     * The weight
     */
    float weight = 4.0F;
    /**
     * The dynamic
     */
    boolean dynamic = true;
    /**
     * The compiled dash array cache.
     */
    float[] dashArray;
    /**
     * The last index
     */
    int lastIndex;

    static {
        // baselevel patterns
        dashPatterns.addItem(-8, new Float[]
                {25.0F, 10.0F, 0F, 10.0F, 10.0F, 10.0F, 0F, 10.0F, 25.0F});
        dashPatterns.addItem(-7, new Float[]
                {35.0F, 10.0F, 0F, 10.0F, 0F, 10.0F, 35.0F});
        dashPatterns.addItem(-6, new Float[]
                {25.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 25.0F});
        dashPatterns.addItem(-5, new Float[]
                {35.0F, 10.0F, 10.0F, 10.0F, 35.0F});
        dashPatterns.addItem(-4, new Float[]
                {40.0F, 10.0F, 0F, 10.0F, 40.0F});
        dashPatterns.addItem(-3, new Float[]
                {35.0F, 30.0F, 35.0F});
        dashPatterns.addItem(-2, new Float[]
                {25.0F, 50.0F, 25.0F});
        dashPatterns.addItem(-1, new Float[]
                {0F, 100.0F, 0F});
        dashPatterns.addItem(0, new Float[]
                {0F});
        dashPatterns.addItem(1, new Float[]
                {0F, 100.0F});
        dashPatterns.addItem(2, new Float[]
                {50.0F, 50.0F});
        dashPatterns.addItem(3, new Float[]
                {70.0F, 30.0F});
        dashPatterns.addItem(4, new Float[]
                {80.0F, 10.0F, 0F, 10.0F});
        dashPatterns.addItem(5, new Float[]
                {70.0F, 10.0F, 10.0F, 10.0F});
        dashPatterns.addItem(6, new Float[]
                {50.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F});
        dashPatterns.addItem(7, new Float[]
                {70.0F, 10.0F, 0F, 10.0F, 0F, 10.0F});
        dashPatterns.addItem(8, new Float[]
                {50.0F, 10.0F, 0F, 10.0F, 10.0F, 10.0F, 0F, 10.0F});
        // misc
        dashPatterns.addItem(99, new Float[]
                {0F});
        // cache patterns
        rebuildCache();
    }

    /**
     * Sets the weight.
     */
    public void setWeight(float value) {
        // Compared before assigning so setting the same weight keeps the built array; only a
        // change drops it.
        if (weight != value) {
            dashArray = null;
        }

        weight = value;
    }

    /**
     * Sets the dynamic.
     */
    public void setDynamic(boolean value) {
        if (dynamic != value) {
            dashArray = null;
        }

        dynamic = value;
    }

    /**
     * Sets an dash array.
     */
    public void setDashArray(float[] value) {
        // Stored as given and returned by computeDashArray until an input changes; passing null
        // forces a rebuild on the next call.
        dashArray = value;
    }

    /**
     * Gets an dash pattern id.
     */
    public int getPatternId() {
        return patternId;
    }

    /**
     * Sets an dash pattern id.
     */
    public void setPatternId(int value) {
        // The array is dropped before the range check, so setPatternId(12) on a style with id 3
        // clears it yet keeps id 3.
        if (patternId != value) {
            dashArray = null;
        }

        // Accepted ids are -8 to 8 and 99; other values are ignored without error.
        if ((value > -9 && value < 9) || value == 99) {
            patternId = value;
        }
    }

    /**
     * Rebuilds the cache.
     */
    public static void rebuildCache() {
        Dictionary2.EntryIterator entries = dashPatterns.getEntries().getIterator();

        // Clearing first drops every registerPattern override before the base entries are copied
        // back in.
        cachedPatterns.clear();

        while (entries.hasNext()) {
            ((Dictionary2) cachedPatterns).addItem(entries.getCurrent().getKey(), entries.getCurrent().getValue());
        }
    }

    /**
     * Stores the same array, by reference, under both signs of the id: registerPattern(-5, arr)
     * sets keys 5 and -5; id 99 is ignored.
     */
    public static void registerPattern(Integer patternId, Float[] dashArray) {
        if (patternId != 99) {
            Integer pId = MathHelper.abs(patternId);
            cachedPatterns.set_Item(pId, dashArray);
            cachedPatterns.set_Item(-pId, dashArray);

        }
    }

    /**
     * Copies an pattern.
     */
    public static void copyPattern(int patternId) {
        if (patternId != 99) {
            // Restores both signs from the base table, e.g. copyPattern(-2) resets keys 2 and -2.
            int pId = MathHelper.abs(patternId);
            cachedPatterns.set_Item(pId, dashPatterns.get_Item(pId));
            cachedPatterns.set_Item(-pId, dashPatterns.get_Item(-pId));
        }
    }

    public StrokeStyle() {
    }

    /**
     * Creates instance by assigning an dash pattern id.
     */
    public StrokeStyle(int patternId) {
        // An id outside the accepted range leaves the default -10, which the static table has no
        // entry for.
        if ((patternId > -9 && patternId < 9) || patternId == 99) {
            this.patternId = patternId;
        }
    }

    /**
     * Creates instance by assigning an params.
     */
    public StrokeStyle(int patternId, float weight, boolean dynamic) {
        // All three arguments are dropped together if the id is out of range, leaving weight 4 and
        // dynamic true.
        if ((patternId > -9 && patternId < 9) || patternId == 99) {
            this.patternId = patternId;
            this.weight = weight;
            this.dynamic = dynamic;
        }
    }

    /**
     * Gets an dashpattern array.
     */
    public float[] computeDashArray(float scaleFactor, float absScale) {
        // Built once and reused: later calls with other scale arguments get the array built from
        // the first ones until a setter nulls it.
        if (dashArray == null) {
            float[] pattern = toPrimitive(cachedPatterns.get_Item(patternId));

            // If the lookup yields null, the pattern falls back to a single zero entry.
            if (pattern == null) {
                pattern = new float[]
                        {0F};
            }
            dashArray = MathUtil.buildDashArray(pattern, weight, dynamic, scaleFactor, absScale);
        }

        return this.dashArray;
    }

    private static float[] toPrimitive(Float[] values) {
        if (values == null) {
            return null;
        }
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    public final int getLastIndex() {
        return lastIndex;
    }

    public final Object copy() {
        // The copy shares this instance's dashArray object rather than a clone.
        StrokeStyle buffer = new StrokeStyle(patternId, weight, dynamic);
        buffer.setDashArray(dashArray);
        return buffer;
    }
}
