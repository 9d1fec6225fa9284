package com.belvovio.signature.internal.c.a.pd.internal.lines;

import com.belvovio.signature.internal.c.a.pd.internal.brushes2.BrushBase;

/**
 LineState class.

 */
public class LineState {

    /// <summary>
    /// Gets or sets the width.
    /// </summary>

    private int width;
    /**
     * Keeps the brush reference it is given, not a copy, so later changes to that brush show
     * through. It is null until set.
     */
    private BrushBase brush;
    /**
     * Join is a plain int with no range check. Width and join both start at 0.
     */
    private int join;

    /**
     Gets the width.

     @return The width.
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     Sets the width.

     @param value The value.
     */
    public final void setWidth(int value) {
        this.width = value;
    }

    /**
     Gets the brush.

     @return The brush.
     */
    public final BrushBase getBrush() {
        return this.brush;
    }

    /**
     Sets the brush.

     @param value The value.
     */
    public final void setBrush(BrushBase value) {
        this.brush = value;
    }

    /**
     Gets the join.

     @return The join.
     */
    public final int getJoin() {
        return this.join;
    }

    /**
     Sets the join.

     @param value The value.
     */
    public final void setJoin(int value) {
        this.join = value;
    }

}
