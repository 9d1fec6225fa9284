/*
 * Mutable holder of a column's display name, style name, span and repeat count, with copy()
 * producing a clone of it.
 */
package com.belvovio.signature.internal.layout5;

final class ColumnAttributes implements Cloneable {
    /**
     * Object.clone copies each field, and the fields are ints and immutable strings, so later
     * setter calls on the copy do not change the original.
     */
    final ColumnAttributes copy() {
        return (ColumnAttributes) memberwiseClone();
    }

    // ----------------------------------------------------------------------
    private String displayName = "";

    /**
     * A null stored through setDisplayName is replaced by the empty string on first read, so
     * readers never get null.
     */
    final String getDisplayName() {
        if (displayName == null)
            displayName = "";
        return displayName;
    }

    final void setDisplayName(String value) {
        displayName = value;
    }

    // ----------------------------------------------------------------------
    private int columnSpan;

    final int getColumnSpan() {
        return columnSpan;
    }

    final void setColumnSpan(int value) {
        columnSpan = value;
    }

    // ----------------------------------------------------------------------
    private String styleName = "";

    /**
     * Same null-to-empty rule as the display name.
     */
    final String getStyleName() {
        if (styleName == null)
            styleName = "";
        return styleName;
    }

    final void setStyleName(String value) {
        styleName = value;
    }

    // ----------------------------------------------------------------------
    private int repeatCount = 1;

    /**
     * Defaults to 1, whereas columnSpan defaults to 0; neither setter checks its value, so zero or
     * negative values are stored as given.
     */
    final int getRepeatCount() {
        return repeatCount;
    }

    final void setRepeatCount(int value) {
        repeatCount = value;
    }

    // ----------------------------------------------------------------------
    private Object memberwiseClone() {
        // The catch cannot run because the class implements Cloneable; wrapping keeps the checked
        // exception out of copy().
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // this should not happen since we implement Cloneable
            throw new IllegalStateException(e);
        }
    }
}
