/*
 * Ten fixed EnumV instances with discriminants 0 to 9; codeN and itemN always hold the same
 * number, so a change to one needs the same change to the other.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumV extends KeywordValue<EnumV>
{
  public static final int code0 = 0;
  public static final EnumV item0 = new EnumV(0);
  public static final int code1 = 1;
  public static final EnumV item1 = new EnumV(1);
  public static final int code2 = 2;
  public static final EnumV item2 = new EnumV(2);
  public static final int code3 = 3;
  public static final EnumV item3 = new EnumV(3);
  public static final int code4 = 4;
  public static final EnumV item4 = new EnumV(4);
  public static final int code5 = 5;
  public static final EnumV item5 = new EnumV(5);
  public static final int code6 = 6;
  public static final EnumV item6 = new EnumV(6);
  public static final int code7 = 7;
  public static final EnumV item7 = new EnumV(7);
  public static final int code8 = 8;
  public static final EnumV item8 = new EnumV(8);
  public static final int code9 = 9;
  /**
   * Assigned before the static block, since static fields initialize top to bottom, so all ten are
   * set when register runs.
   */
  public static final EnumV item9 = new EnumV(9);
  
  static { register(EnumV.class); }
  
protected EnumV()
{}
/**
 * Same-package access only; it forwards the value.
 */
protected EnumV(int discriminant)
{
    super(discriminant);
}
}
