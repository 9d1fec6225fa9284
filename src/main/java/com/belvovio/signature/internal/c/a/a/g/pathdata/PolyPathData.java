/*
 * Turns each primary row into a SegmentPath of MoveSegments and each secondary row into a
 * SegmentPath of LineSegment2s, reading every row as x, y pairs.
 */
package com.belvovio.signature.internal.c.a.a.g.pathdata;

import com.belvovio.signature.internal.core.common.impl.graphics.segments.ExtendedPathSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath;

public class PolyPathData implements ExtendedPathSegment {
    private SegmentPath[] primaryPaths;
    private SegmentPath[] secondaryPaths;

    public PolyPathData(double[][] primary, double[][] secondary) {
        primaryPaths = new SegmentPath[primary.length];
        secondaryPaths = new SegmentPath[secondary.length];
        for (int i = 0; i < primary.length; i++) {
            primaryPaths[i] = new SegmentPath();
            for (int j = 0; j < primary[i].length; j++) {
                // The ++j inside the call takes the pair's second value, so row {1, 2, 3, 4} gives
                // moves to (1, 2) and (3, 4); a row of odd length throws
                // ArrayIndexOutOfBoundsException.
                primaryPaths[i].addSegment(new MoveSegment(primary[i][j], primary[i][++j]));
            }
        }

        for (int i = 0; i < secondary.length; i++) {
            secondaryPaths[i] = new SegmentPath();
            for (int j = 0; j < secondary[i].length; j++) {
                secondaryPaths[i].addSegment(new LineSegment2(secondary[i][j], secondary[i][++j]));
            }
        }
    }
}
