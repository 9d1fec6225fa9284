package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DurationParser {
   private static final NameTable values = new NameTable(1, new String[]{"forward", "reverse"});

   public static int parse(String value) {
      // Keywords other than forward and reverse parse as 0.
      return values.contains(value) ? values.indexOf(value) : 0;
   }

   public static String toName(int value) {
      return values.nameAt(value);
   }
}
