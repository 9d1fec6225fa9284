/*
 * Carries an index, a count, a label, a flags integer and a visibility switch as plain mutable
 * properties with no validation; a new instance starts at 0, 0, null, 0 and false.
 */
package com.belvovio.signature.internal.imaging.geometry;

/**
 * equals and hashCode are not overridden, so two blocks with identical values are still distinct
 * to collections.
 */
public class ParameterBlock {
    private int index;
    private int count;
    private String label;
    private int flags;
    private boolean visible;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }
}
