/*
 * Builds a second shape geometry from constants, using the same ShapeGeometryGuide building blocks
 * as the circular-arrow data. Unlike that data, it has no adjustments, four text rectangles and
 * five paths. It passes null where the other data passes ShadowEffect2 entries. Several paths
 * reuse the same value runs, so editing a constant in one path usually means checking the others.
 */
package com.belvovio.signature.internal.slides;

class ConnectorPresetData {
    /**
     * Creates fresh objects on every call; nothing is cached.
     */
    public static ShapeGeometryGuide createGeometry() {
        // Code-0 guides scale one operand by a small fraction. dx2 and g13 use -27273042329604
        // with 3/8 and 3/4. The rest use -27273042329615 with fractions that, written in 32nds,
        // are 1, 10, 12, 13, 19, 22, 26 and 28, plus 3 for g38.
        GeometryGuide dx2 = new GeometryGuide("dx2", (byte) 0, -27273042329604L, 3L, 8L, false);
        GeometryGuide g9 = new GeometryGuide("g9", (byte) 1, -27273042329607L, 0L, -27273042329612L, false);
        GeometryGuide g11 = new GeometryGuide("g11", (byte) 1, -27273042329606L, 0L, -27273042329612L, false);
        GeometryGuide g13 = new GeometryGuide("g13", (byte) 0, -27273042329604L, 3L, 4L, false);
        GeometryGuide g14 = new GeometryGuide("g14", (byte) 0, -27273042329615L, 1L, 32L, false);
        GeometryGuide g17 = new GeometryGuide("g17", (byte) 0, -27273042329615L, 5L, 16L, false);
        GeometryGuide g18 = new GeometryGuide("g18", (byte) 0, -27273042329615L, 3L, 8L, false);
        GeometryGuide g19 = new GeometryGuide("g19", (byte) 0, -27273042329615L, 13L, 32L, false);
        GeometryGuide g20 = new GeometryGuide("g20", (byte) 0, -27273042329615L, 19L, 32L, false);
        GeometryGuide g22 = new GeometryGuide("g22", (byte) 0, -27273042329615L, 11L, 16L, false);
        GeometryGuide g23 = new GeometryGuide("g23", (byte) 0, -27273042329615L, 13L, 16L, false);
        GeometryGuide g24 = new GeometryGuide("g24", (byte) 0, -27273042329615L, 7L, 8L, false);

        // These code-1 guides take -27273042329613 or -27273042329614 as first operand, another
        // constant as second, and 0 as third.
        GeometryGuide g25 = new GeometryGuide("g25", (byte) 1, -27273042329613L, -27273042329616L, 0L, false);
        GeometryGuide g28 = new GeometryGuide("g28", (byte) 1, -27273042329613L, -27273042329617L, 0L, false);
        GeometryGuide g29 = new GeometryGuide("g29", (byte) 1, -27273042329613L, -27273042329618L, 0L, false);
        GeometryGuide g30 = new GeometryGuide("g30", (byte) 1, -27273042329613L, -27273042329622L, 0L, false);
        GeometryGuide g31 = new GeometryGuide("g31", (byte) 1, -27273042329613L, -27273042329623L, 0L, false);
        GeometryGuide g32 = new GeometryGuide("g32", (byte) 1, -27273042329614L, -27273042329617L, 0L, false);
        GeometryGuide g34 = new GeometryGuide("g34", (byte) 1, -27273042329614L, -27273042329619L, 0L, false);
        GeometryGuide g35 = new GeometryGuide("g35", (byte) 1, -27273042329614L, -27273042329620L, 0L, false);
        GeometryGuide g37 = new GeometryGuide("g37", (byte) 1, -27273042329614L, -27273042329621L, 0L, false);
        GeometryGuide g38 = new GeometryGuide("g38", (byte) 0, -27273042329615L, 3L, 32L, false);

        // Only cd4, cd2 and 3cd4 set the flag to true, matching the same three guides in the
        // circular-arrow data.
        GeometryGuide cd4 = new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true);
        GeometryGuide cd2 = new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true);
        GeometryGuide threeCd4 = new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true);

        // textRectangle1 is the only rectangle with a zero third operand.
        GeometryGuide2 textRectangle1 = new GeometryGuide2(-27273042329610L, -27273042329607L, 0L);
        GeometryGuide2 textRectangle2 = new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329634L);
        GeometryGuide2 textRectangle3 = new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329635L);
        GeometryGuide2 textRectangle4 = new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329636L);

        // Uses 2+2+2+2+2+4 = 14 values for codes {1,2,2,2,0,1,3,0}. Its first eight values are
        // exactly path5's values. Its trailing {1,3,0} part uses the same six values that open
        // path2 and path4.
        PathData path1 = new PathData(new byte[]{1, 2, 2, 2, 0, 1, 3, 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L, -27273042329606L, -27273042329613L, -27273042329612L, -27273042329612L, -27273042329636L, 21600000L}, 0L, 0L, (byte) 1, false, false);

        // path2 and path4 share the same command codes and the same first twelve values. They
        // differ in the order of the remaining coordinate pairs, in the trailing byte (4 versus 0)
        // and in the first flag (false versus true).
        PathData path2 = new PathData(new byte[]{1, 3, 0, 1, 3, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{-27273042329606L, -27273042329613L, -27273042329612L, -27273042329612L, -27273042329636L, 21600000L, -27273042329606L, -27273042329624L, -27273042329633L, -27273042329633L, -27273042329636L, 21600000L, -27273042329629L, -27273042329625L, -27273042329629L, -27273042329626L, -27273042329630L, -27273042329626L, -27273042329630L, -27273042329627L, -27273042329629L, -27273042329627L, -27273042329629L, -27273042329628L, -27273042329632L, -27273042329628L, -27273042329632L, -27273042329627L, -27273042329631L, -27273042329627L, -27273042329631L, -27273042329625L}, 0L, 0L, (byte) 4, false, false);

        // path3 is path4 without its leading {1,3,0} group and that group's six values; the
        // remaining twenty values match in order.
        PathData path3 = new PathData(new byte[]{1, 3, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{-27273042329606L, -27273042329624L, -27273042329633L, -27273042329633L, -27273042329636L, 21600000L, -27273042329629L, -27273042329625L, -27273042329631L, -27273042329625L, -27273042329631L, -27273042329627L, -27273042329632L, -27273042329627L, -27273042329632L, -27273042329628L, -27273042329629L, -27273042329628L, -27273042329629L, -27273042329627L, -27273042329630L, -27273042329627L, -27273042329630L, -27273042329626L, -27273042329629L, -27273042329626L}, 0L, 0L, (byte) 2, false, false);

        PathData path4 = new PathData(new byte[]{1, 3, 0, 1, 3, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{-27273042329606L, -27273042329613L, -27273042329612L, -27273042329612L, -27273042329636L, 21600000L, -27273042329606L, -27273042329624L, -27273042329633L, -27273042329633L, -27273042329636L, 21600000L, -27273042329629L, -27273042329625L, -27273042329631L, -27273042329625L, -27273042329631L, -27273042329627L, -27273042329632L, -27273042329627L, -27273042329632L, -27273042329628L, -27273042329629L, -27273042329628L, -27273042329629L, -27273042329627L, -27273042329630L, -27273042329627L, -27273042329630L, -27273042329626L, -27273042329629L, -27273042329626L}, 0L, 0L, (byte) 0, true, false);

        // path5 repeats path1's opening eight values and is the only path here with both flags
        // true.
        PathData path5 = new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L}, 0L, 0L, (byte) 0, true, true);

        // These two pairs match the first and second coordinate pairs of path1 and path5.
        LongPair3 otherPoint1 = new LongPair3(-27273042329608L, -27273042329609L);
        LongPair3 otherPoint2 = new LongPair3(-27273042329610L, -27273042329611L);

        // Passes an empty adjustment array rather than null, and null in the slot where the
        // circular-arrow data passes ShadowEffect2 entries.
        return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[]{dx2, g9, g11, g13, g14, g17, g18, g19, g20, g22, g23, g24, g25, g28, g29, g30, g31, g32, g34, g35, g37, g38, cd4, cd2, threeCd4}, new GeometryGuide2[]{textRectangle1, textRectangle2, textRectangle3, textRectangle4}, null, new PathData[]{path1, path2, path3, path4, path5}, otherPoint1, otherPoint2);
    }
}
