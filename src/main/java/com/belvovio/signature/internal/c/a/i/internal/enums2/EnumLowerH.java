/*
 * Four fixed EnumLowerH instances with discriminants 0 to 3 and equal int codes; register is
 * called only after all four are assigned.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerH extends KeywordValue<EnumLowerH>
{
  public static final int code0 = 0;
  public static final EnumLowerH item0 = new EnumLowerH(0);
  public static final int code1 = 1;
  public static final EnumLowerH item1 = new EnumLowerH(1);
  public static final int code2 = 2;
  public static final EnumLowerH item2 = new EnumLowerH(2);
  public static final int code3 = 3;
  public static final EnumLowerH item3 = new EnumLowerH(3);
  
  static { register(EnumLowerH.class); }
  
protected EnumLowerH()
{}
/**
 * Reachable only in this package, because the class is final; it passes the discriminant through.
 */
protected EnumLowerH(int discriminant)
{
    super(discriminant);
}
}
