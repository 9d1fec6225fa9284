/*
 * Seven fixed EnumLowerJ instances with discriminants 0 to 6; each codeN holds the same number as
 * itemN's discriminant, so the two lists must change together.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public  final class EnumLowerJ extends KeywordValue<EnumLowerJ>
{
  public static final int code0 = 0;
  public static final EnumLowerJ item0 = new EnumLowerJ(0);
  public static final int code1 = 1;
  public static final EnumLowerJ item1 = new EnumLowerJ(1);
  public static final int code2 = 2;
  public static final EnumLowerJ item2 = new EnumLowerJ(2);
  public static final int code3 = 3;
  public static final EnumLowerJ item3 = new EnumLowerJ(3);
  public static final int code4 = 4;
  public static final EnumLowerJ item4 = new EnumLowerJ(4);
  public static final int code5 = 5;
  public static final EnumLowerJ item5 = new EnumLowerJ(5);
  public static final int code6 = 6;
  public static final EnumLowerJ item6 = new EnumLowerJ(6);
  
  static { register(EnumLowerJ.class); }
  
protected EnumLowerJ()
{}
/**
 * Only this package can call it, since the final class allows no subclasses; the value goes
 * straight to KeywordValue.
 */
protected EnumLowerJ(int discriminant)
{
    super(discriminant);
}
}
