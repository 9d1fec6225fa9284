/*
 * Four fixed EnumLowerG instances with discriminants 0 to 3, each matched by an int code of equal
 * value, then registered by class.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerG extends KeywordValue<EnumLowerG>
{
  public static final int code0 = 0;
  public static final EnumLowerG item0 = new EnumLowerG(0);
  public static final int code1 = 1;
  public static final EnumLowerG item1 = new EnumLowerG(1);
  public static final int code2 = 2;
  public static final EnumLowerG item2 = new EnumLowerG(2);
  public static final int code3 = 3;
  public static final EnumLowerG item3 = new EnumLowerG(3);
  
  static { register(EnumLowerG.class); }
  
/**
 * Open to any package; it runs KeywordValue's no-argument constructor rather than passing a
 * discriminant.
 */
public EnumLowerG()
{}
protected EnumLowerG(int discriminant)
{
    super(discriminant);
}
}
