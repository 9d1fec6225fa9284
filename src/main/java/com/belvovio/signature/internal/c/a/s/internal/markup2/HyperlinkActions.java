package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class HyperlinkActions {
   private static final NameTable values = new NameTable(1, new String[]{"none", "previous-page", "next-page", "first-page", "last-page", "hide", "stop", "execute", "show", "verb", "fade-out", "sound"});

   /**
    * Keywords outside the table parse as 0 instead of raising an error.
    */
   public static int parse(String value) {
      return values.contains(value) ? values.indexOf(value) : 0;
   }

   public static String toName(int value) {
      return values.nameAt(value);
   }
}
