/*
 * Base for numeric values that carry a position index, a type code and an optional CellCollection2
 * listener. Instances sort by numeric value, with ties broken by index. Changes to the index call
 * markModified on the listener, and copies are detached from that listener.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class NumericValue3
        implements Cloneable,
        Comparable {
    private int index;
    private int valueType;
    private CellCollection2 listener;

    protected NumericValue3(int index, int valueType) {
        this.index = index;
        this.valueType = valueType;
    }

    private int compareToValue(NumericValue3 other) {
        // A null other is treated as the most negative double, so any non-null value sorts after
        // it.
        int valueComparison = ObjectUtil.compareDouble(this.getValue(), other == null ? -1.7976931348623157E308 : other.getValue());
        if (valueComparison != 0) {
            return valueComparison;
        }
        // The arguments are swapped, so on equal values the higher index sorts first: indices 4
        // and 1 order 4 before 1.
        return ObjectUtil.compareInt(other.index, this.index);
    }

    static boolean isNaNValue(NumericValue3 value) {
        return value == null || Double.isNaN(value.getValue());
    }

    static boolean isZeroType(NumericValue3 value) {
        return value == null || value.valueType == 0;
    }

    NumericValue3 deepCopy() {
        // The clone is shallow. Clearing the listener keeps changes to the copy from marking the
        // original's collection modified.
        NumericValue3 copy = (NumericValue3) this.memberwiseClone();
        copy.listener = null;
        return copy;
    }

    NumericValue3 getElement(int i) {
        // The base count is 1, so only i == 0 returns this; any other i gets a new ConstantValue
        // with the same index and value.
        if (i < 0 || i >= this.getCount()) {
            return new ConstantValue(this.index, this.getValue());
        }
        return this;
    }

    protected final void notifyChanged() {
        if (this.listener != null) {
            this.listener.markModified();
        }
    }

    final int getIndex() {
        return this.index;
    }

    final void setIndex(int value) {
        // Setting an unchanged index does not notify the listener.
        if (this.index == value) {
            return;
        }
        this.index = value;
        this.notifyChanged();
    }

    final int getValueType() {
        return this.valueType;
    }

    int getCount() {
        return 1;
    }

    boolean isVisible() {
        return true;
    }

    abstract String getStringValue();

    abstract double getValue();

    boolean isComposite() {
        return false;
    }

    final void setListener(CellCollection2 value) {
        this.listener = value;
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int compareTo(Object o) {
        return compareToValue((NumericValue3) o);
    }
}
