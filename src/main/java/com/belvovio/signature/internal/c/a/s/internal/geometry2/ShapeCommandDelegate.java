/*
 * applyCommand passes the node to addSegment on the held segment list, then calls notSupported,
 * which throws NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

public final class ShapeCommandDelegate extends ShapeNode {

    private PathSegmentList delegate;

    final void applyCommand(ShapeNode shapeCommandBase) {
        delegate.addSegment(shapeCommandBase);

        notSupported();
    }

    private void notSupported() {
        throw new NotImplementedException();
    }
}
