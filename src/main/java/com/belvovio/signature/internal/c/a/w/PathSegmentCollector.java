/*
 * Collects segment points into one GraphicsPath2, which is added to the context's output paths
 * when the object is built. Which points are kept depends on the segment type and on a counter of
 * calls.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class PathSegmentCollector extends FieldChainBase {
    private GraphicsPath2 path;
    private int state;

    PathSegmentCollector() {
        initPath();
    }

    @Override
    final void addSegment(int type, CubicCurve segment, int startIndex) {
        // state counts every call of any type. Type 0 points are kept only at counts 0, 1, 6 and
        // 7. Counts 6 and 7 insert at indexes 0 and 1, so those two points come before the first
        // two.
        switch (type) {
            case 0:
                switch (state) {
                    case 0:
                    case 1:
                        ListUtil.add(path.getPoints(), segment.getPoint());
                        ++state;
                        break;
                    case 6:
                    case 7:
                        path.getPoints().add(state - 6, segment.getPoint());
                        ++state;
                        break;
                    default:
                        ++state;
                        break;
                }
                break;
            case 1:
                // There is no break here, so type 1 appends its point and then falls through to
                // the default increment.
                ListUtil.add(path.getPoints(), segment.getPoint());
            default:
                ++state;
                break;
        }
    }

    private void initPath() {
        path = new GraphicsPath2();
        ListUtil.add(getContext().getOutput().getPaths(), path);
    }
}
