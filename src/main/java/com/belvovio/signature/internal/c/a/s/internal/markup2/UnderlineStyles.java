package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class UnderlineStyles {
   private static final NameTable values = new NameTable(1, new String[]{"single", "words", "double", "thick", "dotted", "dottedHeavy", "dash", "dashedHeavy", "dashLong", "dashLongHeavy", "dotDash", "dashDotHeavy", "dotDotDash", "dashDotDotHeavy", "wave", "wavyHeavy", "wavyDouble", "none"});

   public static int parse(String value) {
      // A string missing from the table parses to 0 rather than to the table's own indexOf result.
      return values.contains(value) ? values.indexOf(value) : 0;
   }

   public static String toName(int value) {
      return values.nameAt(value);
   }
}
