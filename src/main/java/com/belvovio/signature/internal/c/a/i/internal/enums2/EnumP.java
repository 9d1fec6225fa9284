/*
 * Nine fixed EnumP instances with discriminants 0 to 8; each codeN holds the same number as
 * itemN's discriminant, so the two must change together.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumP extends KeywordValue<EnumP>
{
  public static final int code0 = 0;
  public static final EnumP item0 = new EnumP(0);
  public static final int code1 = 1;
  public static final EnumP item1 = new EnumP(1);
  public static final int code2 = 2;
  public static final EnumP item2 = new EnumP(2);
  public static final int code3 = 3;
  public static final EnumP item3 = new EnumP(3);
  public static final int code4 = 4;
  public static final EnumP item4 = new EnumP(4);
  public static final int code5 = 5;
  public static final EnumP item5 = new EnumP(5);
  public static final int code6 = 6;
  public static final EnumP item6 = new EnumP(6);
  public static final int code7 = 7;
  public static final EnumP item7 = new EnumP(7);
  public static final int code8 = 8;
  /**
   * Assigned before the static block, so all nine are set when register runs; static fields
   * initialize in textual order.
   */
  public static final EnumP item8 = new EnumP(8);
  
  static { register(EnumP.class); }
  
protected EnumP()
{}
/**
 * Same-package access only; it forwards the discriminant.
 */
protected EnumP(int discriminant)
{
    super(discriminant);
}
}
