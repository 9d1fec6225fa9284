/*
 * Fill-style codes 0 through 4 as int constants, mirrored by a name table registered through
 * Enum.register in the static initializer.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

final class FillStyle extends Enum
{
  public static final int SOLID = 0;
  public static final int HATCH = 1;
  public static final int TEXTURED = 2;
  public static final int PATH_GRADIENT = 3;
  public static final int LINEAR_GRADIENT = 4;

  static
  {
    Enum.register(new Constants());
  }

  /**
   * The class only carries constants and is never instantiated.
   */
  private FillStyle() {}

  private static final class Constants extends Enum.SimpleEnum
  {
    Constants()
    {
      super(FillStyle.class, Integer.class);
      addConstant("Solid", 0L);
      addConstant("Hatch", 1L);
      addConstant("Textured", 2L);
      addConstant("PathGradient", 3L);
      addConstant("LinearGradient", 4L);
    }
  }
}
