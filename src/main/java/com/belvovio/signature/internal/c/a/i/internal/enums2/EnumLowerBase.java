/*
 * Eight fixed EnumLowerBase instances with discriminants 0 to 7, matched one to one by int codes 0
 * to 7; the class is then passed to the inherited register.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class EnumLowerBase extends KeywordValue<EnumLowerBase>
{
  
  
  public static final int code0 = 0;
  public static final EnumLowerBase item0 = new EnumLowerBase(0);
  public static final int code1 = 1;
  public static final EnumLowerBase item1 = new EnumLowerBase(1);
  public static final int code2 = 2;
  public static final EnumLowerBase item2 = new EnumLowerBase(2);
  public static final int code3 = 3;
  public static final EnumLowerBase item3 = new EnumLowerBase(3);
  public static final int code4 = 4;
  public static final EnumLowerBase item4 = new EnumLowerBase(4);
  public static final int code5 = 5;
  public static final EnumLowerBase item5 = new EnumLowerBase(5);
  public static final int code6 = 6;
  public static final EnumLowerBase item6 = new EnumLowerBase(6);
  public static final int code7 = 7;
  public static final EnumLowerBase item7 = new EnumLowerBase(7);
  
  static { register(EnumLowerBase.class); }
  
/**
 * Callable from any package; it runs KeywordValue's no-argument constructor instead of passing a
 * discriminant.
 */
public EnumLowerBase()
{}
/**
 * Only the item fields here or same-package code can use this, since the final class has no
 * subclasses.
 */
protected EnumLowerBase(int discriminant) { super(discriminant); }
}
