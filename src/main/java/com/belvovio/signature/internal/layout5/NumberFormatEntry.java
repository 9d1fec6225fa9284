/*
 * Holds an index, a format code and a name; copy() returns a field-by-field clone made with
 * Object.clone, and a clone failure is rethrown as IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

final class NumberFormatEntry implements Cloneable {
    private int index;
    private String formatCode;

    /**
     * The copy shares the same String instances as the original.
     */
    final NumberFormatEntry copy() {
        return (NumberFormatEntry) memberwiseClone();
    }

    final int getIndex() {
        return index;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    final String getFormatCode() {
        return formatCode;
    }

    final void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
    }

    private String name;

    final String getName() {
        return name;
    }

    final void setName(String name) {
        this.name = name;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        }
        catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }
}
