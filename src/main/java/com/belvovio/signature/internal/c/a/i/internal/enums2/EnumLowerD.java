/*
 * Four fixed EnumLowerD instances with discriminants 0 to 3; the int codes are compile-time
 * constants, so callers can switch on them but must recompile if a value changes.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerD extends KeywordValue<EnumLowerD>
{
  public static final int code0 = 0;
  public static final EnumLowerD item0 = new EnumLowerD(0);
  public static final int code1 = 1;
  public static final EnumLowerD item1 = new EnumLowerD(1);
  public static final int code2 = 2;
  public static final EnumLowerD item2 = new EnumLowerD(2);
  public static final int code3 = 3;
  public static final EnumLowerD item3 = new EnumLowerD(3);
  
  static { register(EnumLowerD.class); }
  
protected EnumLowerD()
{}
/**
 * Forwards the discriminant unchanged to KeywordValue.
 */
protected EnumLowerD(int discriminant)
{
    super(discriminant);
}
}
