/*
 * Builds one fixed preset shape geometry from literal tables, with path coordinates running from 0
 * to 21600; each call returns a new ShapeGeometryGuide with no adjustments.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryTable4
{
    public static ShapeGeometryGuide createPresetGeometry()
    {
        ShapeAdjustment[] shapeModifiers = new ShapeAdjustment[0];
        // Eight guides pair a numerator with 21600 (x5 uses 4627 over 21600), and each of those
        // numerators also appears in the path, such as 4627 in the point 4627, 7617. Only the last
        // three, using 3/4, 1/2 and 1/4, have a true final flag.
        GeometryGuide[] geometryGuides = new GeometryGuide[]{new GeometryGuide("x5", (byte)0, -27273042329602L, 4627L, 21600L, false), new GeometryGuide("x12", (byte)0, -27273042329602L, 8485L, 21600L, false), new GeometryGuide("x21", (byte)0, -27273042329602L, 16702L, 21600L, false), new GeometryGuide("x24", (byte)0, -27273042329602L, 14522L, 21600L, false), new GeometryGuide("y3", (byte)0, -27273042329603L, 6320L, 21600L, false), new GeometryGuide("y6", (byte)0, -27273042329603L, 8615L, 21600L, false), new GeometryGuide("y9", (byte)0, -27273042329603L, 13937L, 21600L, false), new GeometryGuide("y18", (byte)0, -27273042329603L, 13290L, 21600L, false), new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true)};
        // These use the direct-value constructor, so nothing is resolved by name.
        GeometryGuide2[] geometryGuides2 = new GeometryGuide2[]{new GeometryGuide2(-27273042329615L, -27273042329609L, -27273042329620L), new GeometryGuide2(-27273042329608L, -27273042329617L, -27273042329621L), new GeometryGuide2(-27273042329613L, -27273042329611L, -27273042329622L), new GeometryGuide2(-27273042329610L, -27273042329619L, 0L)};
        // One path with 25 command codes (a leading 1, twenty-three 2s and a closing 0) and 48
        // coordinates, one x, y pair for each of the 24 commands before the 0.
        PathData[] pathDatas = new PathData[]{new PathData(new byte[]{1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{10800L, 5800L, 14522L, 0L, 14155L, 5325L, 18380L, 4457L, 16702L, 7315L, 21097L, 8137L, 17607L, 10475L, 21600L, 13290L, 16837L, 12942L, 18145L, 18095L, 14020L, 14457L, 13247L, 19737L, 10532L, 14935L, 8485L, 21600L, 7715L, 15627L, 4762L, 17617L, 5667L, 13937L, 135L, 14587L, 3722L, 11775L, 0L, 8615L, 4627L, 7617L, 370L, 2295L, 7312L, 6320L, 8352L, 2295L}, 21600L, 21600L, (byte)1, true, true)};

        return new ShapeGeometryGuide(shapeModifiers, geometryGuides, geometryGuides2, null, pathDatas, new LongPair3(-27273042329612L, (long)-27273042329616L), new LongPair3(-27273042329614L, (long)-27273042329618L));
    }
}
