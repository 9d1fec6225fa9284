/*
 * Holds a font's colour, names and extra style settings, with a dirty flag. setColor clears the
 * flag, and copyFrom takes the name, alternate name, colour and flag but not extras.
 */
package com.belvovio.signature.internal.shapes4;

class FontStyle2 {

    private boolean dirty = false;

    FontStyle2() {
    }

    Color color = Color.getEmpty();
    String name = null;
    String alternateName = null;
    StyleExtras extras = new StyleExtras();

    Color getColor() {
        return color;
    }

    void setColor(Color color) {
        this.color = color;
        this.dirty = false;
    }

    boolean isDirty() {
        return dirty;
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    void copyFrom(FontStyle2 otherStyle) {
        this.name = otherStyle.name;
        this.dirty = otherStyle.dirty;
        this.color = otherStyle.color;
        this.alternateName = otherStyle.alternateName;
    }
}
