/*
 * Builds one fixed preset geometry description from literal data and returns it: four named
 * adjustments with default values, seven named guide entries, four GeometryGuide2 entries, two
 * ShadowEffect2 entries, two PathData paths and two LongPair3 values, all passed in that order to
 * a single ShapeGeometryGuide constructor. The class holds no state, so the result depends only on
 * these literals.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory8 {
  /**
   * Allocates a new ShapeGeometryGuide and new arrays on every call, and nothing is cached in a
   * static field, so two calls never return the same object.
   */
  public static ShapeGeometryGuide createPresets() {
    // The two paths differ in their trailing arguments: the first has five command bytes, eight
    // long values and (byte)1, false, false, while the second has two command bytes, four long
    // values and (byte)0, true, false.
    return new ShapeGeometryGuide(new ShapeAdjustment[]
    {
      new ShapeAdjustment("adj1", 18750L),
        new ShapeAdjustment("adj2", -8333L),
        new ShapeAdjustment("adj3", 112500L),
        new ShapeAdjustment("adj4", -38333L)
    }, new GeometryGuide[]
    {
      new GeometryGuide("y1", (byte)0, -27273042329603L, 27273042316901L, 100000L, false),
        new GeometryGuide("x1", (byte)0, -27273042329602L, 27273042316902L, 100000L, false),
        new GeometryGuide("y2", (byte)0, -27273042329603L, 27273042316903L, 100000L, false),
        new GeometryGuide("x2", (byte)0, -27273042329602L, 27273042316904L, 100000L, false),
        new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
        new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
        new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
    }, new GeometryGuide2[]
    {
      new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329616L),
        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329617L),
        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329618L)
    }, new ShadowEffect2[]
    {
      new ShadowEffect2(false, 27273042316902L, -2147483647L, 2147483647L, 27273042316901L, -2147483647L, 2147483647L, -27273042329613L, -27273042329612L),
        new ShadowEffect2(false, 27273042316904L, -2147483647L, 2147483647L, 27273042316903L, -2147483647L, 2147483647L, -27273042329615L, -27273042329614L)
    }, new PathData[]
    {
      new PathData(new byte[]
      {
        1, 2, 2, 2, 0
      }, new long[]
      {
        -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L
      }, 0L, 0L, (byte)1, false, false),
        new PathData(new byte[]
        {
          1, 2
        }, new long[]
        {
          -27273042329613L, -27273042329612L, -27273042329615L, -27273042329614L
        }, 0L, 0L, (byte)0, true, false)
    }, new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329611L));
  }
}
