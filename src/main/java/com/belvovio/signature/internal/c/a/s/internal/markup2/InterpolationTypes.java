/*
 * Maps the four listed names to integer codes through a name table; parse returns 0 for any
 * unlisted name, and format reverses the lookup by code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class InterpolationTypes {
  private static final NameTable NAMES = new NameTable(1, new String[] {"discrete", "linear", "paced", "spline"});

  public static int parse(String s) {
    return NAMES.contains(s) ? NAMES.indexOf(s) : 0;
  }

  public static String format(int value) {
    return NAMES.nameAt(value);
  }
}
