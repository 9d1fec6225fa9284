/*
 * Three fixed EnumLowerM instances with discriminants 0 to 2 and matching int codes; the class is
 * then handed to the inherited register.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerM extends KeywordValue<EnumLowerM>
{
  public static final int code0 = 0;
  public static final EnumLowerM item0 = new EnumLowerM(0);
  public static final int code1 = 1;
  public static final EnumLowerM item1 = new EnumLowerM(1);
  public static final int code2 = 2;
  public static final EnumLowerM item2 = new EnumLowerM(2);
  
  static { register(EnumLowerM.class); }
  
/**
 * Public; it gives KeywordValue no discriminant.
 */
public EnumLowerM()
{}
protected EnumLowerM(int discriminant)
{
    super(discriminant);
}
}
