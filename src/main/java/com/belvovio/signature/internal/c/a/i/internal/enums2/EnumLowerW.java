/*
 * Four fixed EnumLowerW instances with discriminants 0 to 3, each beside an equal int code,
 * registered by class after all are assigned.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerW extends KeywordValue<EnumLowerW>
{
  public static final int code0 = 0;
  public static final EnumLowerW item0 = new EnumLowerW(0);
  public static final int code1 = 1;
  public static final EnumLowerW item1 = new EnumLowerW(1);
  public static final int code2 = 2;
  public static final EnumLowerW item2 = new EnumLowerW(2);
  public static final int code3 = 3;
  public static final EnumLowerW item3 = new EnumLowerW(3);
  
  static { register(EnumLowerW.class); }
  
protected EnumLowerW()
{}
/**
 * Forwards the discriminant, for example 2 for item2, to KeywordValue.
 */
protected EnumLowerW(int discriminant)
{
    super(discriminant);
}
}
