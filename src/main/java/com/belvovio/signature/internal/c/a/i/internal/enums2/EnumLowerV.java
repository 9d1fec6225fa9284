/*
 * Four fixed EnumLowerV instances with discriminants 0 to 3; the int codes share those values and,
 * as compile-time constants, can serve as switch labels.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerV extends KeywordValue<EnumLowerV>
{
  public static final int code0 = 0;
  public static final EnumLowerV item0 = new EnumLowerV(0);
  public static final int code1 = 1;
  public static final EnumLowerV item1 = new EnumLowerV(1);
  public static final int code2 = 2;
  public static final EnumLowerV item2 = new EnumLowerV(2);
  public static final int code3 = 3;
  public static final EnumLowerV item3 = new EnumLowerV(3);
  
  static { register(EnumLowerV.class); }
  
protected EnumLowerV()
{}
/**
 * Only same-package code can call this, as the final class has no subclasses.
 */
protected EnumLowerV(int discriminant)
{
    super(discriminant);
}
}
