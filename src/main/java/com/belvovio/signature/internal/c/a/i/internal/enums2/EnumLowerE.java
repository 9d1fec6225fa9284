/*
 * Six fixed EnumLowerE instances with discriminants 0 to 5, each paired with an equal int code and
 * registered by class after all six exist.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerE extends KeywordValue<EnumLowerE>
{
  public static final int code0 = 0;
  public static final EnumLowerE item0 = new EnumLowerE(0);
  public static final int code1 = 1;
  public static final EnumLowerE item1 = new EnumLowerE(1);
  public static final int code2 = 2;
  public static final EnumLowerE item2 = new EnumLowerE(2);
  public static final int code3 = 3;
  public static final EnumLowerE item3 = new EnumLowerE(3);
  public static final int code4 = 4;
  public static final EnumLowerE item4 = new EnumLowerE(4);
  public static final int code5 = 5;
  /**
   * Declared before the static block, so it is already set when register runs; static fields
   * initialize top to bottom.
   */
  public static final EnumLowerE item5 = new EnumLowerE(5);
  
  static { register(EnumLowerE.class); }
  
public EnumLowerE()
{}
protected EnumLowerE(int discriminant)
{
    super(discriminant);
}
}
