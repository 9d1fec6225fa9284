/*
 * Writes its string items as a bracketed array with a space after each item: items a and b give [a
 * b ], and an empty list gives [].
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

  public class PdfStringArray extends List<String>
  {
    public final void writeTo(PdfWriter2 writer)
    {
      writer.writeString("[");
      for (int i = 0; i < super.size(); i++)
      {
        writer.writeString(get_Item(i));
        writer.writeString(" ");
      }
      writer.writeString("]");
    }
  }
