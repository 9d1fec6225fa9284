/*
 * Three fixed EnumO instances with discriminants 0 to 2 and equal int codes; the class is then
 * passed to the inherited register.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumO extends KeywordValue<EnumO>
{
  public static final int code0 = 0;
  public static final EnumO item0 = new EnumO(0);
  public static final int code1 = 1;
  public static final EnumO item1 = new EnumO(1);
  public static final int code2 = 2;
  public static final EnumO item2 = new EnumO(2);
  
  static { register(EnumO.class); }
  
protected EnumO()
{}
/**
 * Same-package access only; it passes the value on.
 */
protected EnumO(int discriminant)
{
    super(discriminant);
}
}
