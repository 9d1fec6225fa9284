/*
 * Holds a shape's fill: a type code, color, gradient, pattern and visibility flag. The type code
 * governs the rest: type 0 means unfilled and reports an empty color, and any type other than 3
 * discards the stored pattern.
 */
package com.belvovio.signature.internal.shapes4;

class FillSettings {
    protected Color color;
    protected LineFormat2 gradient;
    protected int type;
    protected boolean visible = true;
    protected GradientParams fillPattern;

    public CellValueAccessor getOpacity() {
        return null;
    }

    public int getType() {
        return this.type;
    }

    public void setType(final int type) {
        // A pattern is kept only while the type is 3, so switching away and back again does not
        // bring it back.
        if (type != 3) {
            this.fillPattern = null;
        }
        this.type = type;
    }

    public GradientParams getFillPattern() {
        return this.fillPattern;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public Color getColor() {
        if (this.type == 0) {
            return Color.getEmpty();
        }
        return this.color;
    }

    public void setColor(final Color color) {
        this.color = color;
    }

    public LineFormat2 getGradient() {
        return this.gradient;
    }

    public void setGradient(final LineFormat2 gradient) {
        this.gradient = gradient;
    }

    public boolean isFilled() {
        return this.type != 0;
    }

    /**
     * A fill counts as visible only when it is filled, its opacity is above zero and its color is
     * non-empty with a nonzero alpha.
     */
    boolean hasVisibleColor() {
        if (!this.isFilled()) {
            return false;
        }
        if (this.getOpacity().getNumber() <= 0.0) {
            return false;
        }
        if (this.getColor().isEmpty() || this.getColor().getA() == 0) {
            return false;
        }
        return true;
    }

    void reset() {
    }
}
