/*
 * Holds the shared state of a rule segment: two formula ranges, a priority, an index array, a
 * relative flag and a selection flag, exposed through the path-segment getters. getFirstRangeAlt
 * returns the same value as getFirstRange.
 */
package com.belvovio.signature.internal.shapes4;

abstract class RuleBase extends PathSegmentBase {
    protected final FormulaValue firstRange;
    protected final FormulaValue secondRange;
    protected final int priority;
    protected final int[] indices;
    protected final boolean relative;
    private boolean selected = false;
    protected int startIndex;
    protected int endIndex;
    protected int lastIndex = -1;

    protected RuleBase(FormulaValue start, FormulaValue end, int priority, int[] indices, boolean relative) {
        this.firstRange = start;
        this.secondRange = end;
        this.priority = priority;
        this.indices = indices;
        this.relative = relative;
    }

    /**
     * Copies every field except the selection flag, so a copy starts unselected.
     */
    protected RuleBase(RuleBase source) {
        this.firstRange = source.firstRange;
        this.secondRange = source.secondRange;
        this.priority = source.priority;
        // The index array is shared with the source rather than copied, so a change made through
        // one rule shows in the other.
        this.indices = source.indices;
        this.startIndex = source.startIndex;
        this.endIndex = source.endIndex;
        this.lastIndex = source.lastIndex;
        this.relative = source.relative;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean value) {
        this.selected = value;
    }

    @Override
    public boolean isRelative() {
        return this.relative;
    }

    @Override
    public FormulaValue getFirstRange() {
        return this.firstRange;
    }

    @Override
    public FormulaValue getFirstRangeAlt() {
        return this.firstRange;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public FormulaValue getSecondRange() {
        return this.secondRange;
    }
}
