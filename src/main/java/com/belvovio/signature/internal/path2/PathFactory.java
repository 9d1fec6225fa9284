/*
 * Chooses the stroke builder: when both join codes are in the accepted set, segments go straight
 * through ForwardingPath, otherwise PathRecorder buffers them. For example, joins 1 and 4 give a
 * PathRecorder, since 4 is not accepted.
 */
package com.belvovio.signature.internal.path2;

import com.belvovio.signature.internal.core.imaging.common.internal.render.PathConsumer;

public class PathFactory {
    public static PathSink createPath(float width, PathConsumer target, int leftJoin, int rightJoin, int miterLimit) {
        if (isSimpleStroke(leftJoin, rightJoin)) {
            return new ForwardingPath(width, target, leftJoin, rightJoin, miterLimit);
        }
        return new PathRecorder(width, target, leftJoin, rightJoin, miterLimit);
    }

    public static boolean isSimpleStroke(int start, int end) {
        return (isValidJoin(start)) && (isValidJoin(end));
    }

    public static boolean isValidJoin(int join) {
        return (join == 16) || (join == 0) || (join == 1) || (join == 2) || (join == 3);
    }
}
