/*
 * Two fixed EnumLowerQ instances with discriminants 0 and 1, each with an equal int code, followed
 * by the inherited register call.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerQ extends KeywordValue<EnumLowerQ>
{
  public static final int code0 = 0;
  public static final EnumLowerQ item0 = new EnumLowerQ(0);
  public static final int code1 = 1;
  public static final EnumLowerQ item1 = new EnumLowerQ(1);
  
  static { register(EnumLowerQ.class); }
  
/**
 * Public; it runs KeywordValue's no-argument constructor.
 */
public EnumLowerQ()
{}
protected EnumLowerQ(int discriminant)
{
    super(discriminant);
}
}
