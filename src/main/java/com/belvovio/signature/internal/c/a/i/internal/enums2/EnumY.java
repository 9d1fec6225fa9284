/*
 * Four fixed EnumY instances with discriminants 0 to 3 and equal int codes, registered by class
 * once all four are assigned.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumY extends KeywordValue<EnumY>
{
  public static final int code0 = 0;
  public static final EnumY item0 = new EnumY(0);
  public static final int code1 = 1;
  public static final EnumY item1 = new EnumY(1);
  public static final int code2 = 2;
  public static final EnumY item2 = new EnumY(2);
  public static final int code3 = 3;
  public static final EnumY item3 = new EnumY(3);
  
  static { register(EnumY.class); }
  
/**
 * Callable from any package; it runs KeywordValue's no-argument constructor instead of passing a
 * discriminant.
 */
public EnumY()
{}
protected EnumY(int discriminant)
{
    super(discriminant);
}
}
