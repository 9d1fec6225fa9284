/*
 * Integer collapse-mode codes as int constants plus a registered name table holding the same four
 * values.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

final class CollapseMode extends Enum
{
  public static final int NULL = 0;
  public static final int EXPLICIT = 2;
  public static final int NOCOLLAPSE = 4;
  public static final int RESERVED = 1;

  static
  {
    Enum.register(new Constants());
  }

  private CollapseMode() {}

  private static final class Constants extends Enum.SimpleEnum
  {
    Constants()
    {
      super(CollapseMode.class, Integer.class);
      addConstant("Null", 0L);
      addConstant("Explicit", 2L);
      addConstant("Nocollapse", 4L);
      // Reserved (1) is added last, after larger values, so the table is not in numeric order.
      addConstant("Reserved", 1L);
    }
  }
}
