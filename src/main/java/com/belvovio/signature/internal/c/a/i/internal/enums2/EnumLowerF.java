/*
 * Two fixed EnumLowerF instances with discriminants 0 and 1 and matching int codes; the class is
 * then passed to the inherited register.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerF extends KeywordValue<EnumLowerF>
{
  public static final int code0 = 0;
  public static final EnumLowerF item0 = new EnumLowerF(0);
  public static final int code1 = 1;
  public static final EnumLowerF item1 = new EnumLowerF(1);
  
  static { register(EnumLowerF.class); }
  
/**
 * Public; it supplies no discriminant.
 */
public EnumLowerF()
{}
protected EnumLowerF(int discriminant)
{
    super(discriminant);
}
}
