/*
 * Converts bullet type names to and from byte codes by their position in a two-entry name table,
 * with "pt" at 0 and "img" at 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BulletTypeConverter {
  public static byte parseBulletType(String value) {
    return (byte)typeNames.indexOf(value);
  }

  public static String formatBulletType(byte value) {
    return typeNames.nameAt(value);
  }

  private static final NameTable typeNames = new NameTable(new String[]{"pt", "img"});
}
