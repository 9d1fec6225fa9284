/*
 * Eight fixed EnumS instances with discriminants 0 to 7, each paired with an int code of the same
 * value and registered by class afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public  final class EnumS extends KeywordValue<EnumS>
{
  public static final int code0 = 0;
  public static final EnumS item0 = new EnumS(0);
  public static final int code1 = 1;
  public static final EnumS item1 = new EnumS(1);
  public static final int code2 = 2;
  public static final EnumS item2 = new EnumS(2);
  public static final int code3 = 3;
  public static final EnumS item3 = new EnumS(3);
  public static final int code4 = 4;
  public static final EnumS item4 = new EnumS(4);
  public static final int code5 = 5;
  public static final EnumS item5 = new EnumS(5);
  public static final int code6 = 6;
  public static final EnumS item6 = new EnumS(6);
  public static final int code7 = 7;
  /**
   * Set before the static block, which runs after all fields above it, so a new item belongs here
   * and not below that block.
   */
  public static final EnumS item7 = new EnumS(7);
  
  static { register(EnumS.class); }
  
/**
 * Public; it runs KeywordValue's no-argument constructor.
 */
public EnumS()
{}
protected EnumS(int discriminant)
{
    super(discriminant);
}
}
