/*
 * Supplies one fixed, hard-coded preset shape definition for the slide geometry code.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryBuilder {
   public static ShapeGeometryGuide createDefinition() {
      // Builds the definition from literal tables: no adjustment values, five named guides, four
      // GeometryGuide2 entries, no fourth argument, one path with its command bytes and coordinate
      // list, and two LongPair3 values. Each call returns new objects.
      return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[]{new GeometryGuide("x2", (byte)0, -27273042329602L, 4L, 5L, false), new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true), new GeometryGuide("wd5", (byte)0, -27273042329602L, 1L, 5L, true)}, new GeometryGuide2[]{new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329613L), new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329614L), new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329615L), new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)}, null, new PathData[]{new PathData(new byte[]{1, 2, 2, 2, 2, 2, 0}, new long[]{0L, 5L, 2L, 0L, 8L, 0L, 10L, 5L, 8L, 10L, 2L, 10L}, 10L, 10L, (byte)1, true, true)}, new LongPair3(-27273042329616L, -27273042329609L), new LongPair3(-27273042329612L, -27273042329611L));
   }
}
