/*
 * Four fixed EnumLowerK instances with discriminants 0 to 3 and matching int codes, registered by
 * class after the fields are set.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerK extends KeywordValue<EnumLowerK>
{
  public static final int code0 = 0;
  public static final EnumLowerK item0 = new EnumLowerK(0);
  public static final int code1 = 1;
  public static final EnumLowerK item1 = new EnumLowerK(1);
  public static final int code2 = 2;
  public static final EnumLowerK item2 = new EnumLowerK(2);
  public static final int code3 = 3;
  public static final EnumLowerK item3 = new EnumLowerK(3);
  
  static { register(EnumLowerK.class); }
  
protected EnumLowerK()
{}
/**
 * Same-package access only; it forwards the discriminant unchanged to KeywordValue.
 */
protected EnumLowerK(int discriminant)
{
    super(discriminant);
}
}
