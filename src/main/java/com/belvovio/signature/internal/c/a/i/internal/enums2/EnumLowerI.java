/*
 * Five fixed EnumLowerI instances with discriminants 0 to 4, paired with int codes 0 to 4 and
 * registered by class once built.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerI extends KeywordValue<EnumLowerI>
{
  public static final int code0 = 0;
  public static final EnumLowerI item0 = new EnumLowerI(0);
  public static final int code1 = 1;
  public static final EnumLowerI item1 = new EnumLowerI(1);
  public static final int code2 = 2;
  public static final EnumLowerI item2 = new EnumLowerI(2);
  public static final int code3 = 3;
  public static final EnumLowerI item3 = new EnumLowerI(3);
  public static final int code4 = 4;
  /**
   * Keep new items above the static block, since that block runs after every field declared before
   * it, in textual order.
   */
  public static final EnumLowerI item4 = new EnumLowerI(4);
  
  static { register(EnumLowerI.class); }
  
public EnumLowerI()
{}
protected EnumLowerI(int discriminant)
{
    super(discriminant);
}
}
