/*
 * Two fixed EnumLowerS instances with discriminants 0 and 1 and matching int codes, handed by
 * class to register once both exist.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerS extends KeywordValue<EnumLowerS>
{
  public static final int code0 = 0;
  public static final EnumLowerS item0 = new EnumLowerS(0);
  public static final int code1 = 1;
  public static final EnumLowerS item1 = new EnumLowerS(1);
  
  static { register(EnumLowerS.class); }
  
protected EnumLowerS()
{}
/**
 * Same-package access only; it forwards the value.
 */
protected EnumLowerS(int discriminant)
{
    super(discriminant);
}
}
