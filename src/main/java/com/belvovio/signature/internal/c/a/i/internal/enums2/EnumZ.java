/*
 * Three fixed EnumZ instances with discriminants 0 to 2, each with an equal int code, followed by
 * the inherited register call.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumZ extends KeywordValue<EnumZ>
{
  public static final int code0 = 0;
  public static final EnumZ item0 = new EnumZ(0);
  public static final int code1 = 1;
  public static final EnumZ item1 = new EnumZ(1);
  public static final int code2 = 2;
  public static final EnumZ item2 = new EnumZ(2);
  
  static { register(EnumZ.class); }
  
/**
 * Public; it gives no discriminant.
 */
public EnumZ()
{}
protected EnumZ(int discriminant)
{
    super(discriminant);
}
}
