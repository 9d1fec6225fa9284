/*
 * Segment-based stroker whose closePath3 does nothing, so closing a subpath changes no state and
 * emits no output.
 */
package com.belvovio.signature.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;

public class FlatStroker extends SegmentStroker {
    public FlatStroker(PathBuilder context) {
        super(context);
    }

    @Override
    public void closePath3() {
    }
}
