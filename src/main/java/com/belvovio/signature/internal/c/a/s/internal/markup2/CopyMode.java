/*
 * Converts between the copy-all and copy-results-only keywords and integer codes kept in a
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CopyMode {
  private static final NameTable names = new NameTable(1, new String[]{"copy-all", "copy-results-only"});

  /**
   * Any string the table does not contain parses to 0.
   */
  public static int parse(String line) {
    return names.contains(line)
               ? names.indexOf(line)
               : 0;
  }

  public static String format(int copyMode) {
    return names.nameAt(copyMode);
  }
}
