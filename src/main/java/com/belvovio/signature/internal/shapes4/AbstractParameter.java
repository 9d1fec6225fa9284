/*
 * A path segment standing for one parameter bound to a single FormulaValue: the start and end
 * values are both that owner, and matches compares a candidate with it through isSameValue. Index,
 * owner and the start and end flags are fixed at construction. The start and length span stay
 * writable for subclasses. The selection flag starts false and changes only through setSelected.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractParameter extends PathSegmentBase {
    protected final int index;
    private boolean selected = false;
    protected int start;
    protected int length;
    protected final FormulaValue owner;
    protected final boolean startFlag;
    protected final boolean endFlag;

    public AbstractParameter(int index, FormulaValue owner, int start, int length, boolean startFlag, boolean endFlag) {
        this.index = index;
        this.owner = owner;
        this.start = start;
        this.length = length;
        this.startFlag = startFlag;
        this.endFlag = endFlag;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean value) {
        selected = value;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public FormulaValue getStartValue() {
        return owner;
    }

    @Override
    public FormulaValue getEndValue() {
        return owner;
    }

    @Override
    public boolean matches(FormulaValue value) {
        return isSameValue(value, owner);
    }

    @Override
    public boolean hasStartFlag() {
        return startFlag;
    }

    @Override
    public boolean hasEndFlag() {
        return endFlag;
    }
}
