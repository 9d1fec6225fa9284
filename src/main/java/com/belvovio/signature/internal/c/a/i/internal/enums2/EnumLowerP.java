/*
 * Two fixed EnumLowerP instances with discriminants 0 and 1 and matching int codes; the class is
 * then passed to register.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerP extends KeywordValue<EnumLowerP>
{
  public static final int code0 = 0;
  public static final EnumLowerP item0 = new EnumLowerP(0);
  public static final int code1 = 1;
  public static final EnumLowerP item1 = new EnumLowerP(1);
  
  static { register(EnumLowerP.class); }
  
/**
 * Any package may call this; no discriminant is given.
 */
public EnumLowerP()
{}
protected EnumLowerP(int discriminant)
{
    super(discriminant);
}
}
