/*
 * Two fixed EnumR instances with discriminants 0 and 1 and matching int codes, followed by the
 * inherited register call.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public  final class EnumR extends KeywordValue<EnumR>
{
  public static final int code0 = 0;
  public static final EnumR item0 = new EnumR(0);
  public static final int code1 = 1;
  public static final EnumR item1 = new EnumR(1);
  
  static { register(EnumR.class); }
  
/**
 * Public; no discriminant is passed.
 */
public EnumR()
{}
protected EnumR(int discriminant)
{
    super(discriminant);
}
}
