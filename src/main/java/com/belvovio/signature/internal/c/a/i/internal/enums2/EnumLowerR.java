/*
 * Seven fixed EnumLowerR instances with discriminants 0 to 6 and matching int codes, registered by
 * class after all seven are built.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerR extends KeywordValue<EnumLowerR>
{
  public static final int code0 = 0;
  public static final EnumLowerR item0 = new EnumLowerR(0);
  public static final int code1 = 1;
  public static final EnumLowerR item1 = new EnumLowerR(1);
  public static final int code2 = 2;
  public static final EnumLowerR item2 = new EnumLowerR(2);
  public static final int code3 = 3;
  public static final EnumLowerR item3 = new EnumLowerR(3);
  public static final int code4 = 4;
  public static final EnumLowerR item4 = new EnumLowerR(4);
  public static final int code5 = 5;
  public static final EnumLowerR item5 = new EnumLowerR(5);
  public static final int code6 = 6;
  public static final EnumLowerR item6 = new EnumLowerR(6);
  
  static { register(EnumLowerR.class); }
  
/**
 * This is the only constructor reachable from outside the class; it passes no discriminant to
 * KeywordValue.
 */
public EnumLowerR()
{}
/**
 * Private, so only the item fields here can create instances with a chosen discriminant.
 */
private EnumLowerR(int discriminant)
{
    super(discriminant);
}
}
