/*
 * Holds a layer's visibility, true by default, and its order number. copyFrom takes both values
 * from another state, and matches is true only when both are equal.
 */
package com.belvovio.signature.internal.shapes4;

class LayerState{
    private boolean visible = true;
    int order;

    LayerState() {
    }

    boolean isVisible() {
        return this.visible;
    }

    void setVisible(boolean visibility) {
        this.visible = visibility;
    }

    void copyFrom(LayerState other) {
        this.visible = other.visible;
        this.order = other.order;
    }

    boolean matches(LayerState other) {
        if (this.visible != other.visible) {
            return false;
        } else if (this.order != other.order) {
            return false;
        } else {
            return true;
        }
    }
}
