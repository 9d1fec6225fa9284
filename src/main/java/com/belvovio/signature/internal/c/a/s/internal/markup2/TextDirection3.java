/*
 * Maps the text-direction names ltr and ttb to integer codes through a NameTable and back again,
 * and parses any unknown name as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextDirection3
{
  private static final NameTable textDirections = new NameTable(1, new String[] { "ltr", "ttb" });

  public static int parseTextDirection(String text)
  {
    return (textDirections.contains(text)) ? textDirections.indexOf(text) : 0;
  }

  public static String formatTextDirection(int val)
  {
    return textDirections.nameAt(val);
  }
}
