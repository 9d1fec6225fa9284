/*
 * Stores a brush's integer type code, fixed at construction and passed up by each subclass.
 */
package com.belvovio.signature.internal.drawing9;

public class BrushBase {
    protected BrushBase(int brushType) {
        this.brushType = brushType;
    }

    private final int brushType;

    public final int getBrushType() {
        return brushType;
    }
}
