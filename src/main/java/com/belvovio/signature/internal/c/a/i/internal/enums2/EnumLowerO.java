/*
 * Two fixed EnumLowerO instances with discriminants 0 and 1 and equal int codes, registered by
 * class after both are assigned.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerO extends KeywordValue<EnumLowerO>
{
  public static final int code0 = 0;
  public static final EnumLowerO item0 = new EnumLowerO(0);
  public static final int code1 = 1;
  public static final EnumLowerO item1 = new EnumLowerO(1);
  
  static { register(EnumLowerO.class); }
  
/**
 * Public; it passes no discriminant.
 */
public EnumLowerO()
{}
protected EnumLowerO(int discriminant)
{
    super(discriminant);
}
}
