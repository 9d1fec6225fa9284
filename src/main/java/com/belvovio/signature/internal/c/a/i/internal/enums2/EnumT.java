/*
 * Seven fixed EnumT instances with discriminants 0 to 6; the codes are compile-time constants
 * equal to those discriminants, inlined into any class that reads them.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumT extends KeywordValue<EnumT>
{
  public static final int code0 = 0;
  public static final EnumT item0 = new EnumT(0);
  public static final int code1 = 1;
  public static final EnumT item1 = new EnumT(1);
  public static final int code2 = 2;
  public static final EnumT item2 = new EnumT(2);
  public static final int code3 = 3;
  public static final EnumT item3 = new EnumT(3);
  public static final int code4 = 4;
  public static final EnumT item4 = new EnumT(4);
  public static final int code5 = 5;
  public static final EnumT item5 = new EnumT(5);
  public static final int code6 = 6;
  public static final EnumT item6 = new EnumT(6);
  
  static { register(EnumT.class); }
  
protected EnumT()
{}
/**
 * Same-package access only, since the class is final; the discriminant passes straight to
 * KeywordValue.
 */
protected EnumT(int discriminant)
{
    super(discriminant);
}
}
