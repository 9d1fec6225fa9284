/*
 * Defines font style bits: bold 1, italic 2, underline 4 and strikeout 8, with regular 0 meaning
 * no bit set. They are registered as a FlaggedEnum, so combined values such as 3 for bold plus
 * italic are valid.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.shared.runtime.internal.array.FormResource;
import com.belvovio.signature.internal.core.shared.runtime.system.Enum;

@FormResource
public final class FontStyle2 extends Enum {
  public final static int bold = 1;
  public final static int italic = 2;
  public final static int regular = 0;
  public final static int strikeout = 8;
  public final static int underline = 4;

  static {
    Enum.register(new FlaggedEnum(FontStyle2.class, Integer.class) {
      {
        addConstant("Bold", 1L);
        addConstant("Italic", 2L);
        addConstant("Regular", 0L);
        addConstant("Strikeout", 8L);
        addConstant("Underline", 4L);
      }
    });
  }
}
