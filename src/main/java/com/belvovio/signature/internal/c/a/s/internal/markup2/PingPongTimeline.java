package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PingPongTimeline {
   private static final NameTable values = new NameTable(new String[]{"b", "bestFit", "ctr", "inBase", "inEnd", "l", "outEnd", "r", "t"});

   public static int parse(String value) {
      // Unlike the tables with a fallback, there is no membership check here. An unknown keyword
      // yields whatever indexOf returns.
      return values.indexOf(value);
   }

   public static String toName(int value) {
      return values.nameAt(value);
   }
}
