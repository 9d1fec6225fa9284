/*
 * Plain holder of a font's name, size, path and family.
 */
package com.belvovio.signature.internal.layout5;

final class FontEntry {
   public String fontName;
   public int fontSize;
   public String fontPath;
   public String fontFamily;
}
