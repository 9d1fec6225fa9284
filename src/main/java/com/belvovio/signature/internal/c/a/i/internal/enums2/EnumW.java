/*
 * Nine fixed EnumW instances with discriminants 0 to 8, each beside an equal int code, registered
 * by class once every field above the static block is set.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumW extends KeywordValue<EnumW>
{
  public static final int code0 = 0;
  public static final EnumW item0 = new EnumW(0);
  public static final int code1 = 1;
  public static final EnumW item1 = new EnumW(1);
  public static final int code2 = 2;
  public static final EnumW item2 = new EnumW(2);
  public static final int code3 = 3;
  public static final EnumW item3 = new EnumW(3);
  public static final int code4 = 4;
  public static final EnumW item4 = new EnumW(4);
  public static final int code5 = 5;
  public static final EnumW item5 = new EnumW(5);
  public static final int code6 = 6;
  public static final EnumW item6 = new EnumW(6);
  public static final int code7 = 7;
  public static final EnumW item7 = new EnumW(7);
  public static final int code8 = 8;
  /**
   * Last item, with discriminant 8; anything added below the static block would still be null when
   * register runs.
   */
  public static final EnumW item8 = new EnumW(8);
  
  static { register(EnumW.class); }
  
protected EnumW()
{}
/**
 * Reachable only within this package.
 */
protected EnumW(int discriminant)
{
    super(discriminant);
}
}
