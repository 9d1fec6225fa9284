/*
 * Holds a set of mutable rendering and layout settings with fixed defaults; every setter stores
 * its value unchecked and every getter returns it as stored, except getTransform, which
 * substitutes a shared default when none is set.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class RenderSettings {

    /**
     * Off by default; its accessors, like those of baseOffset, offset, the four start and end
     * bounds, minCode, maxCode and getTransformRaw, are package-private, while the rest are
     * public.
     */
    private boolean enabled = false;
    /**
     * The six index fields start at -1; no range is enforced on them.
     */
    private int minIndex = -1;
    private int maxIndex = -1;
    private int baseIndex = -1;
    private int pivotIndex = -1;
    private int spanIndex = -1;
    private int stepIndex = -1;
    private boolean reversed = false;
    private long timeStart = 0;
    /**
     * Default limits are -100 and 50; nothing here checks that minLimit stays below maxLimit.
     */
    private long minLimit = -100;
    private long maxLimit = 50;
    private int level = 0;
    private int depth = 2;
    /**
     * Stays null until setTransform is called; getTransform reads null as use the default.
     */
    private AffineMatrix3 transform = null;
    private int mode = -1;
    /**
     * Pen, weights and codes start as references to FontDefaults values, shared by every instance
     * that has not replaced them.
     */
    private BoundingBox pen = FontDefaults.DEFAULT_PEN;
    private int count = 0;
    private double[] weights = FontDefaults.DEFAULT_WEIGHTS;
    private long baseOffset = 0;
    private long offset = 0;
    /**
     * The four start and end bounds all start at Long.MIN_VALUE.
     */
    private long minStart = Long.MIN_VALUE;
    private long maxStart = Long.MIN_VALUE;
    private long minEnd = Long.MIN_VALUE;
    private long maxEnd = Long.MIN_VALUE;
    private int ordinal = -1;
    private int[] codes = FontDefaults.DEFAULT_CODES;
    private int limitA = -1, limitB = -1, limitC = -1, limitD = -1;
    private int countA = 0, countB = 0, countC = 0;
    private int defaultCode = 8720;
    private int lastCode = -1;
    /**
     * Both start at Integer.MIN_VALUE, so maxCode starts no larger than minCode.
     */
    private int minCode = Integer.MIN_VALUE, maxCode = Integer.MIN_VALUE;
    private int finalCode = -1;

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean value) {
        enabled = value;
    }

    public int getMinIndex() {
        return minIndex;
    }

    public void setMinIndex(int value) {
        minIndex = value;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(int value) {
        maxIndex = value;
    }

    public int getBaseIndex() {
        return baseIndex;
    }

    public void setBaseIndex(int value) {
        baseIndex = value;
    }

    public int getPivotIndex() {
        return pivotIndex;
    }

    public void setPivotIndex(int value) {
        pivotIndex = value;
    }

    public int getSpanIndex() {
        return spanIndex;
    }

    public void setSpanIndex(int value) {
        spanIndex = value;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int value) {
        stepIndex = value;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean value) {
        reversed = value;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long value) {
        timeStart = value;
    }

    public long getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(long value) {
        minLimit = value;
    }

    public long getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(long value) {
        maxLimit = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    public AffineMatrix3 getTransform() {
        // Never returns null: an unset or cleared transform yields FontDefaults.DEFAULT_TRANSFORM.
        if (transform == null) return FontDefaults.DEFAULT_TRANSFORM;
        return transform;
    }

    /**
     * Passing null brings back the default result of getTransform.
     */
    public void setTransform(AffineMatrix3 value) {
        transform = value;
    }

    /**
     * Returns the field itself, null when unset, so package code can tell an explicit transform
     * from the default.
     */
    AffineMatrix3 getTransformRaw() {
        return transform;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public BoundingBox getPen() {
        // Returns the stored box, at first FontDefaults.DEFAULT_PEN, without copying.
        return pen;
    }

    public void setPen(BoundingBox value) {
        // A null pen is stored as is; unlike the transform, no default replaces it on read.
        pen = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        // count is not tied to the length of weights or codes; setting it resizes neither.
        count = value;
    }

    public double[] getWeights() {
        // Returned without copying; while the instance still holds the default, writing into this
        // array changes the array FontDefaults.DEFAULT_WEIGHTS refers to for all instances.
        return weights;
    }

    public void setWeights(double[] value) {
        // Keeps the caller's array by reference, so the caller's later changes show through
        // getWeights.
        weights = value;
    }


    long getBaseOffset() {
        return baseOffset;
    }

    void setBaseOffset(long value) {
        baseOffset = value;
    }

    long getOffset() {
        return offset;
    }

    void setOffset(long value) {
        offset = value;
    }

    long getMinStart() {
        return minStart;
    }

    void setMinStart(long value) {
        minStart = value;
    }

    long getMaxStart() {
        return maxStart;
    }

    void setMaxStart(long value) {
        maxStart = value;
    }

    long getMinEnd() {
        return minEnd;
    }

    void setMinEnd(long value) {
        minEnd = value;
    }

    long getMaxEnd() {
        return maxEnd;
    }

    void setMaxEnd(long value) {
        maxEnd = value;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int value) {
        ordinal = value;
    }

    public int[] getCodes() {
        // Like getWeights, returns the stored array itself, which starts as
        // FontDefaults.DEFAULT_CODES.
        return codes;
    }

    public void setCodes(int[] value) {
        // Keeps the caller's array reference.
        codes = value;
    }

    public int getLimitA() {
        return limitA;
    }

    public void setLimitA(int value) {
        limitA = value;
    }

    public int getLimitB() {
        return limitB;
    }

    public void setLimitB(int value) {
        limitB = value;
    }

    public int getLimitC() {
        return limitC;
    }

    public void setLimitC(int value) {
        limitC = value;
    }

    public int getLimitD() {
        return limitD;
    }

    public void setLimitD(int value) {
        limitD = value;
    }

    public int getCountA() {
        return countA;
    }

    public void setCountA(int value) {
        countA = value;
    }

    public int getCountB() {
        return countB;
    }

    public void setCountB(int value) {
        countB = value;
    }

    public int getCountC() {
        return countC;
    }

    public void setCountC(int value) {
        countC = value;
    }

    public int getDefaultCode() {
        return defaultCode;
    }

    public void setDefaultCode(int value) {
        defaultCode = value;
    }

    public int getLastCode() {
        return lastCode;
    }

    public void setLastCode(int value) {
        lastCode = value;
    }

    int getMinCode() {
        return minCode;
    }

    void setMinCode(int value) {
        minCode = value;
    }

    int getMaxCode() {
        return maxCode;
    }

    void setMaxCode(int value) {
        maxCode = value;
    }

    public int getFinalCode() {
        return finalCode;
    }

    public void setFinalCode(int value) {
        finalCode = value;
    }
}
