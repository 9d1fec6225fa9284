package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class StrikeTypes {
   private static final NameTable values = new NameTable(new String[]{"noStrike", "sngStrike", "dblStrike"});

   public static byte parse(String value) {
      // The table index is narrowed to a byte, and no membership check is made.
      return (byte)values.indexOf(value);
   }

   public static String toName(byte value) {
      return values.nameAt(value);
   }
}
