/*
 * Five fixed EnumLowerN instances with discriminants 0 to 4, each mirrored by an int code of the
 * same value and registered by class once built.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerN extends KeywordValue<EnumLowerN>
{
  public static final int code0 = 0;
  public static final EnumLowerN item0 = new EnumLowerN(0);
  public static final int code1 = 1;
  public static final EnumLowerN item1 = new EnumLowerN(1);
  public static final int code2 = 2;
  public static final EnumLowerN item2 = new EnumLowerN(2);
  public static final int code3 = 3;
  public static final EnumLowerN item3 = new EnumLowerN(3);
  public static final int code4 = 4;
  /**
   * Set before the static block runs register, because static initializers execute top to bottom.
   */
  public static final EnumLowerN item4 = new EnumLowerN(4);
  
  static { register(EnumLowerN.class); }
  
protected EnumLowerN()
{}
protected EnumLowerN(int discriminant)
{
    super(discriminant);
}
}
