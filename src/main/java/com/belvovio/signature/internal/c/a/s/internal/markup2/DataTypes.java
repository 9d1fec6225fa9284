package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DataTypes {
   private static final NameTable values = new NameTable(1, new String[]{"float", "percentage", "currency", "date", "time", "boolean", "string", "void"});

   public static int parse(String value) {
      // Any keyword not in the table parses as 0.
      return values.contains(value) ? values.indexOf(value) : 0;
   }

   public static String toName(int value) {
      return values.nameAt(value);
   }
}
