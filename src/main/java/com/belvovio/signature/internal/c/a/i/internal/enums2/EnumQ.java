/*
 * Three fixed EnumQ instances with discriminants 0 to 2, each with an equal int code, registered
 * by class once all three are built.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumQ extends KeywordValue<EnumQ>
{
  public static final int code0 = 0;
  public static final EnumQ item0 = new EnumQ(0);
  public static final int code1 = 1;
  public static final EnumQ item1 = new EnumQ(1);
  public static final int code2 = 2;
  public static final EnumQ item2 = new EnumQ(2);
  
  static { register(EnumQ.class); }
  
protected EnumQ()
{}
/**
 * Only code in this package may call this.
 */
protected EnumQ(int discriminant)
{
    super(discriminant);
}
}
