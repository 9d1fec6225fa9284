/*
 * Five fixed EnumLowerC instances with discriminants 0 to 4, each beside an equal int code,
 * registered through the inherited register once all five are built.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerC extends KeywordValue<EnumLowerC>
{
  public static final int code0 = 0;
  public static final EnumLowerC item0 = new EnumLowerC(0);
  public static final int code1 = 1;
  public static final EnumLowerC item1 = new EnumLowerC(1);
  public static final int code2 = 2;
  public static final EnumLowerC item2 = new EnumLowerC(2);
  public static final int code3 = 3;
  public static final EnumLowerC item3 = new EnumLowerC(3);
  public static final int code4 = 4;
  public static final EnumLowerC item4 = new EnumLowerC(4);
  
  static { register(EnumLowerC.class); }
  
/**
 * Public, yet it passes no discriminant to KeywordValue.
 */
public EnumLowerC()
{}
protected EnumLowerC(int discriminant)
{
    super(discriminant);
}
}
