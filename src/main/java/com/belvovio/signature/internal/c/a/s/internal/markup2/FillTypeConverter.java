package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FillTypeConverter {
  /**
   * the result is the name's position in typeNames, "sp" 0 and "bg" 1; formatFillType maps back by
   * position
   */
  public static byte parseFillType(String value) {
    return (byte)typeNames.indexOf(value);
  }

  public static String formatFillType(byte value) {
    return typeNames.nameAt(value);
  }

  private static final NameTable typeNames = new NameTable(new String[]{"sp", "bg"});
}
