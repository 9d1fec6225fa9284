/*
 * Converts between color mode names and integer codes by handing both directions to one static
 * name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ColorModeValues
{
  static int parse(final String name)
  {
    return valueTable.indexOf(name);
  }
  
  static String format(final int value)
  {
    return valueTable.nameAt(value);
  }
  
  /**
   * The order of these names fixes the code each one gets, so inserting or reordering entries
   * changes the numbers callers store.
   */
  private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable valueTable = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(1, new String[] { "color", "auto", "grayScale", "lightGrayScale", "inverseGray", "grayOutline", "highContrast", "black", "white", "hide", "undrawn", "blackTextAndLines" });
}
