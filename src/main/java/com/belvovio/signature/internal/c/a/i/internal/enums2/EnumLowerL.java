/*
 * Four fixed EnumLowerL instances with discriminants 0 to 3, each beside an equal compile-time int
 * code that other classes inline when they compile.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerL extends KeywordValue<EnumLowerL>
{
  public static final int code0 = 0;
  public static final EnumLowerL item0 = new EnumLowerL(0);
  public static final int code1 = 1;
  public static final EnumLowerL item1 = new EnumLowerL(1);
  public static final int code2 = 2;
  public static final EnumLowerL item2 = new EnumLowerL(2);
  public static final int code3 = 3;
  public static final EnumLowerL item3 = new EnumLowerL(3);
  
  static { register(EnumLowerL.class); }
  
protected EnumLowerL()
{}
/**
 * Passes the discriminant, such as 3 for item3, straight to KeywordValue.
 */
protected EnumLowerL(int discriminant)
{
    super(discriminant);
}
}
