/*
 * Defines eight fixed EnumLowerB instances with discriminants 0 to 7; each codeN int equals the
 * discriminant of itemN, so a code and its instance stay in step.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerB extends KeywordValue<EnumLowerB>
{
  public static final int code0 = 0;
  public static final EnumLowerB item0 = new EnumLowerB(0);
  public static final int code1 = 1;
  public static final EnumLowerB item1 = new EnumLowerB(1);
  public static final int code2 = 2;
  public static final EnumLowerB item2 = new EnumLowerB(2);
  public static final int code3 = 3;
  public static final EnumLowerB item3 = new EnumLowerB(3);
  public static final int code4 = 4;
  public static final EnumLowerB item4 = new EnumLowerB(4);
  public static final int code5 = 5;
  public static final EnumLowerB item5 = new EnumLowerB(5);
  public static final int code6 = 6;
  public static final EnumLowerB item6 = new EnumLowerB(6);
  public static final int code7 = 7;
  /**
   * Created before the static block below runs register, because static fields initialize in
   * textual order; an item placed after that block would still be null when register runs.
   */
  public static final EnumLowerB item7 = new EnumLowerB(7);
  
  static { register(EnumLowerB.class); }
  
protected EnumLowerB()
{}
protected EnumLowerB(int discriminant)
{
    super(discriminant);
}
}
