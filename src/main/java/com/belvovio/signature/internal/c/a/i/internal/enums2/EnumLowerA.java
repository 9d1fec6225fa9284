/*
 * Defines three fixed EnumLowerA instances with discriminants 0 to 2, each beside a matching int
 * code, and then passes the class to the inherited register call.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerA extends KeywordValue<EnumLowerA>
{
  public static final int code0 = 0;
  public static final EnumLowerA item0 = new EnumLowerA(0);
  public static final int code1 = 1;
  public static final EnumLowerA item1 = new EnumLowerA(1);
  public static final int code2 = 2;
  public static final EnumLowerA item2 = new EnumLowerA(2);
  
  static { register(EnumLowerA.class); }
  
protected EnumLowerA()
{}
/**
 * Only same-package code can call this, since the class is final; the discriminant goes straight
 * to KeywordValue.
 */
protected EnumLowerA(int discriminant)
{
    super(discriminant);
}
}
