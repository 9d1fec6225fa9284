/*
 * Uses PathBuilder's behaviour unchanged, so both sides of every contour stay buffered until
 * flushContours writes them.
 */
package com.belvovio.signature.internal.path2;

import com.belvovio.signature.internal.core.imaging.common.internal.render.PathConsumer;

public class PathRecorder extends PathBuilder {
    public PathRecorder(float width, PathConsumer target, int leftJoin, int rightJoin, int miterLimit) {
        super(width, target, leftJoin, rightJoin, miterLimit);
    }
}
