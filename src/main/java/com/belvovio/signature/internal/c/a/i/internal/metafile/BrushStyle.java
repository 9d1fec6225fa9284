/*
 * Integer brush-style codes as int constants, with a nested name table registered through
 * Enum.register when the class initializes, so the same codes are also known by name.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

final class BrushStyle extends Enum
{
  public static final int SOLID = 0;
  public static final int NULL = 1;
  /**
   * HOLLOW shares the value 1 with NULL, and both names are registered with 1 below, so the value
   * alone cannot tell them apart.
   */
  public static final int HOLLOW = 1;
  public static final int HATCHED = 2;
  public static final int PATTERN = 3;
  public static final int INDEXED = 4;
  public static final int DIB_PATTERN = 5;
  public static final int DIB_PATTERN_PT = 6;
  public static final int PATTERN_8X8 = 7;
  public static final int DIB_PATTERN_8X8 = 8;
  public static final int MONO_PATTERN = 9;
  /**
   * The "Textured" entry in Constants must keep this same value, 240.
   */
  public static final int TEXTURED = 240;

  static
  {
    Enum.register(new Constants());
  }

  private BrushStyle() {}

  /**
   * Each addConstant pairs a name with the number of the matching int field, so changing one side
   * without the other splits the two views.
   */
  private static final class Constants extends Enum.SimpleEnum
  {
    Constants()
    {
      super(BrushStyle.class, Integer.class);
      addConstant("Solid", 0L);
      addConstant("Null", 1L);
      addConstant("Hollow", 1L);
      addConstant("Hatched", 2L);
      addConstant("Pattern", 3L);
      addConstant("Indexed", 4L);
      addConstant("DibPattern", 5L);
      addConstant("DibPatternPt", 6L);
      addConstant("Pattern8x8", 7L);
      addConstant("DibPattern8x8", 8L);
      addConstant("MonoPattern", 9L);
      addConstant("Textured", 240L);
    }
  }
}
