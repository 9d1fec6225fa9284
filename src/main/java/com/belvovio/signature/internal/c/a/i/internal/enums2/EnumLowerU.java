/*
 * Three fixed EnumLowerU instances with discriminants 0 to 2, matched by int codes 0 to 2, then
 * passed as a class to register.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerU extends KeywordValue<EnumLowerU>
{
  public static final int code0 = 0;
  public static final EnumLowerU item0 = new EnumLowerU(0);
  public static final int code1 = 1;
  public static final EnumLowerU item1 = new EnumLowerU(1);
  public static final int code2 = 2;
  public static final EnumLowerU item2 = new EnumLowerU(2);
  
  static { register(EnumLowerU.class); }
  
protected EnumLowerU()
{}
/**
 * Reachable only from this package; it passes the discriminant through.
 */
protected EnumLowerU(int discriminant)
{
    super(discriminant);
}
}
