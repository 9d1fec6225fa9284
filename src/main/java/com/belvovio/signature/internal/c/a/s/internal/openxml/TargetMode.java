/*
 * Enum-like type that registers three Byte-backed constants when the class loads: NotDefined is
 * -1, Internal is 0 and External is 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class TargetMode extends Enum
{
  static
  {
    Enum.register(new PlainEnumInfo(TargetMode.class, Byte.class)
    {
      {
            addConstant("NotDefined", -1L);
            addConstant("Internal", 0L);
            addConstant("External", 1L);
      }
    });
  }

  private TargetMode()
  {
  }
}
