/*
 * Holds a frame container record and a style record for a shape, which are set together by
 * setFrameAndStyle; both read back as null until that call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ContainerRecord4;
import com.belvovio.signature.internal.c.a.s.internal.records.StyleRecord;

class ShapeFrameState extends FillSource {
    private ContainerRecord4 frame;
    private StyleRecord style;

    public ShapeFrameState(ShapeContext3 parent) {
        super(parent);
    }

    final void setFrameAndStyle(ContainerRecord4 frame, StyleRecord style) {
        this.frame = frame;
        this.style = style;
    }

    /**
     * Does no loading; it only returns the frame stored by setFrameAndStyle.
     */
    final ContainerRecord4 loadFrame() {
        return this.frame;
    }

    final StyleRecord getStyle() {
        return this.style;
    }
}
