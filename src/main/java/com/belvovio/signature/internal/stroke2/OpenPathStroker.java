/*
 * Segment-based stroker for unclosed subpaths. Its closePath3 emits no closing segment; it resets
 * both tangents to (1, 0) and clears each element's start and end boxes.
 */
package com.belvovio.signature.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;

public class OpenPathStroker extends SegmentStroker {
    public OpenPathStroker(PathBuilder context) {
        super(context);
    }

    @Override
    protected boolean usesJoin() {
        return false;
    }

    @Override
    public void closePath3() {
        this.state.startTangent.setX(1.0F);
        this.state.startTangent.setY(0.0F);
        this.state.endTangent.setX(1.0F);
        this.state.endTangent.setY(0.0F);

        for(StrokeElement element : this.elements) {
            element.startBox.clear();
            element.endBox.clear();
        }

    }
}
