/*
 * Defines the two arc directions as plain int constants and, when the class loads, registers their
 * names and values with the base Enum class through a nested SimpleEnum.
 */
package com.belvovio.signature.internal.geometry2;

public final class ArcDirection
    extends com.belvovio.signature.internal.c.a.i.system.Enum
{
  public final static int CounterClockwise = 1;

  public final static int Clockwise = 2;

  static
  {
    register(new EnumInfo());
  }

  private ArcDirection()
  {
  }

  private static final class EnumInfo
      extends SimpleEnum
  {
    EnumInfo()
    {
      super(ArcDirection.class, Integer.class);

      addConstant("CounterClockwise", CounterClockwise);
      addConstant("Clockwise", Clockwise);
    }
  }
}
