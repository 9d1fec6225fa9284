/*
 * Holds five optional formatting parts and can produce a separate copy of itself. deepCopy starts
 * from the clone made by memberwiseClone, replaces each non-null part with the result of its
 * copy(), and takes the extensions from the superclass's copy. getFrame and getNumbering create
 * their part on first access, while the other getters can return null.
 */
package com.belvovio.signature.internal.layout5;

final class StyleProperties extends ChartElement implements Cloneable
{
    private ShapeBounds2 borders;
    private NumberFormatSettings shading;
    private ShapeProperties10 frame;
    private LabelLines tabs;
    private TextProperties numbering;
    
    final StyleProperties deepCopy() {
        final StyleProperties s = (StyleProperties)memberwiseClone();
        if (this.borders != null) {
            s.borders = this.borders.copy();
        }
        if (this.shading != null) {
            s.shading = this.shading.copy();
        }
        if (this.frame != null) {
            s.frame = this.frame.copy();
        }
        if (this.tabs != null) {
            s.tabs = this.tabs.copy();
        }
        if (this.numbering != null) {
            s.numbering = this.numbering.copy();
        }
        s.setExtensions(this.getExtensionsCopy());
        return s;
    }
    
    /**
     * Returns the stored reference itself, so changes made through it affect this instance; a
     * setter stores its argument as given, and null clears the part.
     */
    final ShapeBounds2 getBorders() {
        return this.borders;
    }
    
    final void setBorders(final ShapeBounds2 borders) {
        this.borders = borders;
    }
    
    final NumberFormatSettings getShading() {
        return this.shading;
    }
    
    final void setShading(final NumberFormatSettings shading) {
        this.shading = shading;
    }
    
    final ShapeProperties10 getFrame() {
        if (this.frame == null) {
            this.frame = new ShapeProperties10();
        }
        return this.frame;
    }
    
    final boolean hasBorderTopOrBottom() {
        // False when no borders are set; otherwise decided by the borders' hasLeft and hasTop
        // flags.
        return this.hasBorders() && (this.borders.hasLeft() || this.borders.hasTop());
    }
    
    final boolean hasBorderLeftOrRight() {
        return this.hasBorders() && (this.borders.hasWidth() || this.borders.hasHeight());
    }
    
    private boolean hasBorders() {
        return this.borders != null;
    }
    
    final LabelLines getTabs() {
        return this.tabs;
    }
    
    final void setTabs(final LabelLines tabs) {
        this.tabs = tabs;
    }
    
    final TextProperties getNumbering() {
        if (this.numbering == null) {
            this.numbering = new TextProperties();
        }
        return this.numbering;
    }
    
    private Object memberwiseClone() {
        try {
            // The checked CloneNotSupportedException is rethrown as an unchecked
            // IllegalStateException, so deepCopy needs no throws clause.
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
