package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ClipModes {
   private static final NameTable values = new NameTable(1, new String[]{"none", "segments", "rectangle"});

   public static int parse(String value) {
      // Any keyword outside none, segments and rectangle parses as 0.
      return values.contains(value) ? values.indexOf(value) : 0;
   }

   public static String toName(int value) {
      return values.nameAt(value);
   }
}
