/*
 * Builds a fixed preset shape geometry with no adjustment values and no guides, made only of two
 * literal paths; each call returns a new ShapeGeometryGuide.
 */
package com.belvovio.signature.internal.slides;

class AltPresetFactory {
    public static ShapeGeometryGuide create() {
        // Both paths span 10 by 10: the first lists the four edge midpoints, the second the four
        // corners, and their trailing byte and two flags all differ.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
        }, new GeometryGuide[]{
        }, null, null, new PathData[]{
                new PathData(new byte[]{0x01, 0x02, 0x01, 0x02, },
                        new long[]{
                                5, 0,
                                5, 10,
                                0, 5,
                                10, 5,
                        }, 10, 10, (byte) 0x00, true, false),
                new PathData(new byte[]{0x01, 0x02, 0x02, 0x02, 0x00, },
                        new long[]{
                                0, 0,
                                0, 10,
                                10, 10,
                                10, 0,
                        }, 10, 10, (byte) 0x01, false, true),
        }, null, null);
    }
}
