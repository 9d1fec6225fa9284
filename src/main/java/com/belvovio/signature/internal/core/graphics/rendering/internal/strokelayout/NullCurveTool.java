/*
 * A layout built on an OutlineStroker whose closePath2 is empty, so a close request emits nothing
 * here.
 */
package com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;

public class NullCurveTool extends AbstractLineLayout {
    public NullCurveTool(OutlineStroker context) {
        super(context);
    }

    @Override
    public void closePath2() {
    }
}
