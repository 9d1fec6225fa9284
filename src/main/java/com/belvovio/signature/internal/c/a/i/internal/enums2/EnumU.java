/*
 * Ten fixed EnumU instances with discriminants 0 to 9, each matched by an int code of the same
 * number and registered by class after all are built.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumU extends KeywordValue<EnumU>
{
  public static final int code0 = 0;
  public static final EnumU item0 = new EnumU(0);
  public static final int code1 = 1;
  public static final EnumU item1 = new EnumU(1);
  public static final int code2 = 2;
  public static final EnumU item2 = new EnumU(2);
  public static final int code3 = 3;
  public static final EnumU item3 = new EnumU(3);
  public static final int code4 = 4;
  public static final EnumU item4 = new EnumU(4);
  public static final int code5 = 5;
  public static final EnumU item5 = new EnumU(5);
  public static final int code6 = 6;
  public static final EnumU item6 = new EnumU(6);
  public static final int code7 = 7;
  public static final EnumU item7 = new EnumU(7);
  public static final int code8 = 8;
  public static final EnumU item8 = new EnumU(8);
  public static final int code9 = 9;
  /**
   * The highest discriminant here is 9; any added item must sit above the static block so that it
   * is set when register runs.
   */
  public static final EnumU item9 = new EnumU(9);
  
  static { register(EnumU.class); }
  
protected EnumU()
{}
/**
 * Only this package can call this.
 */
protected EnumU(int discriminant)
{
    super(discriminant);
}
}
