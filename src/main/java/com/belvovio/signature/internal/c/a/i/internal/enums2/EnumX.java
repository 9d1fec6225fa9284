/*
 * Three fixed EnumX instances with discriminants 0 to 2 and matching int codes; the class is then
 * handed to register.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumX extends KeywordValue<EnumX>
{
  public static final int code0 = 0;
  public static final EnumX item0 = new EnumX(0);
  public static final int code1 = 1;
  public static final EnumX item1 = new EnumX(1);
  public static final int code2 = 2;
  public static final EnumX item2 = new EnumX(2);
  
  static { register(EnumX.class); }
  
/**
 * Public; it passes no discriminant to KeywordValue.
 */
public EnumX()
{}
protected EnumX(int discriminant)
{
    super(discriminant);
}
}
