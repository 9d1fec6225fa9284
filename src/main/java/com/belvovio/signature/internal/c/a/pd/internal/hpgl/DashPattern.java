/*
 * Keeps line-type tables and per-line dash settings. A static map, seeded from fixed defaults for
 * ids -8 to 8 and 99, is shared by every instance and can be changed through registerPattern and
 * restorePattern. Each instance selects an entry by index. On the first buildDashArray call it
 * scales that entry through PCLCalculator, and it caches the result until scale, adjust or index
 * changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

import java.util.HashMap;
import java.util.Map;

public class DashPattern {

    /**
     * In every default row except ids 0 and 99, the values sum to 100; e.g. id 3 is 70+30.
     */
    private final static Map<Integer, float[]> defaultPatterns = new HashMap<Integer, float[]>();
    private static Map<Integer, float[]> patterns = new HashMap<Integer, float[]>();
    /**
     * -10 marks that no valid index was accepted. It has no default entry, so buildDashArray falls
     * back to {0} unless id 10 has been registered.
     */
    int patternIndex = -10;
    float scale = 4f;
    boolean adjust = true;
    float[] dashArray;

    int index;


    static {
        defaultPatterns.put(-8, new float[]{25f, 10f, 0f, 10f, 10f, 10f, 0f, 10f, 25f});
        defaultPatterns.put(-7, new float[]{35f, 10f, 0f, 10f, 0f, 10f, 35f});
        defaultPatterns.put(-6, new float[]{25f, 10f, 10f, 10f, 10f, 10f, 25f});
        defaultPatterns.put(-5, new float[]{35f, 10f, 10f, 10f, 35f});
        defaultPatterns.put(-4, new float[]{40f, 10f, 0f, 10f, 40f});
        defaultPatterns.put(-3, new float[]{35f, 30f, 35f});
        defaultPatterns.put(-2, new float[]{25f, 50f, 25f});
        defaultPatterns.put(-1, new float[]{0f, 100f, 0f});

        defaultPatterns.put(0, new float[]{0f});

        defaultPatterns.put(1, new float[]{0f, 100f});
        defaultPatterns.put(2, new float[]{50f, 50f});
        defaultPatterns.put(3, new float[]{70f, 30f});
        defaultPatterns.put(4, new float[]{80f, 10f, 0f, 10f});
        defaultPatterns.put(5, new float[]{70f, 10f, 10f, 10f});
        defaultPatterns.put(6, new float[]{50f, 10f, 10f, 10f, 10f, 10f});
        defaultPatterns.put(7, new float[]{70f, 10f, 0f, 10f, 0f, 10f});
        defaultPatterns.put(8, new float[]{50f, 10f, 0f, 10f, 10f, 10f, 0f, 10f});

        defaultPatterns.put(99, new float[]{0});

        resetPatterns();
    }

    /**
     * putAll restores every default id but leaves other registered ids, such as 10 and -10, in
     * place.
     */
    public static void resetPatterns() {
        patterns.putAll(defaultPatterns);
    }

    /**
     * The caller's array is stored under both signs, so registering 3 also replaces -3; id 99 is
     * never replaced.
     */
    public static void registerPattern(int id, float[] pattern)
    {
        if (id == 99) return;

        int positive = Math.abs(id);

        patterns.put(positive, pattern);
        patterns.put(-positive, pattern);
    }

    public static float[] getPattern(int id)
    {
        return patterns.get(id);
    }

    /**
     * Ids without a default, e.g. 12, map to null for both signs after restoring.
     */
    public static void restorePattern(int id)
    {
        if (id == 99) return;

        int positive = Math.abs(id);

        patterns.put(positive, defaultPatterns.get(positive));
        patterns.put(-positive, defaultPatterns.get(-positive));
    }

    public DashPattern() {
    }

    public DashPattern(float[] dashArray) {
        this.dashArray = dashArray;
        adjust = false;
    }

    public DashPattern(int patternIndex) {
        // An index outside -8..8 other than 99 is ignored, leaving -10.
        if ((patternIndex > -9 && patternIndex < 9) || patternIndex == 99) this.patternIndex = patternIndex;
    }

    public DashPattern(int patternIndex, float scale) {
        if ((patternIndex > -9 && patternIndex < 9) || patternIndex == 99) {
            this.patternIndex = patternIndex;
            this.scale = scale;
        }
    }

    public DashPattern(int patternIndex, float scale, boolean adjust) {
        if ((patternIndex > -9 && patternIndex < 9) || patternIndex == 99) {
            this.patternIndex = patternIndex;
            this.scale = scale;
            this.adjust = adjust;
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        if (this.scale != scale) dashArray = null;
        this.scale = scale;
    }

    public boolean isAdjust() {
        return adjust;
    }

    public void setAdjust(boolean adjust) {
        if (this.adjust != adjust) dashArray = null;
        this.adjust = adjust;
    }

    /**
     * Later calls return the cached array, so plotSize and penPosition only matter on the first
     * call after the cache is cleared. An array given to the constructor or to setDashArray is
     * returned without any calculation.
     */
    public float[] buildDashArray(float plotSize, float penPosition) {
        if (dashArray==null) {
            float[] basePattern = patterns.get(patternIndex);
            if (basePattern==null)  basePattern = new float[]{0f};
            dashArray = PCLCalculator.calculateDashArray(basePattern, scale, adjust, plotSize, penPosition);
        }
        return dashArray;
    }

    public void setDashArray(float[] dashArray) {
        this.dashArray = dashArray;
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    public void setPatternIndex(int patternIndex) {
        // The cache is cleared whenever the index differs, even if the new index is then rejected.
        if (this.patternIndex != patternIndex) dashArray = null;
        if ((patternIndex > -9 && patternIndex < 9) || patternIndex == 99) this.patternIndex = patternIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public Object clone()
    {
        // The constructor ignores scale and adjust for an out-of-range index, so both are copied
        // again. The cached array is shared, not copied.
        DashPattern newPattern = new DashPattern(patternIndex, scale, adjust);
        newPattern.scale = scale;
        newPattern.adjust = adjust;
        newPattern.index = index;

        newPattern.setDashArray(dashArray);

        return newPattern;
    }
}
