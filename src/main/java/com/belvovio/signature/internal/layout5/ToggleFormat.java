/*
 * Holds a checked flag and two FontSymbol values that start as CHECKED and UNCHECKED, and reports
 * node type 13. copyNode makes a field-by-field clone and then swaps in copies of both symbols, so
 * a copy's symbols are separate from the source's. The setters store the given symbol as is,
 * without copying it.
 */
package com.belvovio.signature.internal.layout5;

final class ToggleFormat extends CloneableNode implements Cloneable {
    private boolean checked;
    private FontSymbol style = FontSymbol.CHECKED;
    private FontSymbol patternStyle = FontSymbol.UNCHECKED;

    @Override
    final int getType() {
        return 13;
    }

    @Override
    final CloneableNode copyNode() {
        final ToggleFormat toggleFormat;
        (toggleFormat = (ToggleFormat)this.memberwiseClone()).style = this.style.copy();
        toggleFormat.patternStyle = this.patternStyle.copy();
        return toggleFormat;
    }

    final boolean getChecked() {
        return this.checked;
    }

    final void setChecked(final boolean checked) {
        this.checked = checked;
    }

    final FontSymbol getStyle() {
        return this.style;
    }

    final void setStyle(final FontSymbol style) {
        this.style = style;
    }

    final FontSymbol getPatternStyle() {
        return this.patternStyle;
    }

    final void setPatternStyle(final FontSymbol patternStyle) {
        this.patternStyle = patternStyle;
    }

    /**
     * Wraps the checked CloneNotSupportedException in an unchecked IllegalStateException.
     */
    @Override
    protected final Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
