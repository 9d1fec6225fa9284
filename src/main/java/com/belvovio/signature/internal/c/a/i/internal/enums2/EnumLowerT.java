/*
 * Six fixed EnumLowerT instances with discriminants 0 to 5, each paired with the int code of the
 * same number and registered by class afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerT extends KeywordValue<EnumLowerT>
{
  public static final int code0 = 0;
  public static final EnumLowerT item0 = new EnumLowerT(0);
  public static final int code1 = 1;
  public static final EnumLowerT item1 = new EnumLowerT(1);
  public static final int code2 = 2;
  public static final EnumLowerT item2 = new EnumLowerT(2);
  public static final int code3 = 3;
  public static final EnumLowerT item3 = new EnumLowerT(3);
  public static final int code4 = 4;
  public static final EnumLowerT item4 = new EnumLowerT(4);
  public static final int code5 = 5;
  /**
   * Last field set before the static block; an item added after that block would still be null
   * when register runs.
   */
  public static final EnumLowerT item5 = new EnumLowerT(5);
  
  static { register(EnumLowerT.class); }
  
public EnumLowerT()
{}
protected EnumLowerT(int discriminant)
{
    super(discriminant);
}
}
