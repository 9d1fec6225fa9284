/*
 * Wraps a RenderState and forwards seven setters to it, letting other modules change only those
 * fields; writes go straight to the wrapped object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

/**
 * Changes single properties of a render state
 */
public class RenderStateUpdater {
    /**
     * Not null-checked: a null here fails only on the first setter call, with
     * NullPointerException.
     */
    private RenderState state;

    public RenderStateUpdater(RenderState state) {
        this.state = state;
    }

    public void setTextHorizontalAlignment(int value) {
        state.setTextHorizontalAlignment(value);
    }

    public void setLineJoinType(int value) {
        state.setLineJoinType(value);
    }

    public void setLineType(int value) {
        state.setLineType(value);
    }

    public void setColorSelectionMode(int value) {
        state.setColorSelectionMode(value);
    }

    public void setFillStyle(int value) {
        state.setFillStyle(value);
    }

    public void setTransparency(int value) {
        state.setTransparency(value);
    }

    public void setEdgeVisibility(int value) {
        state.setEdgeVisibility(value);
    }
}
