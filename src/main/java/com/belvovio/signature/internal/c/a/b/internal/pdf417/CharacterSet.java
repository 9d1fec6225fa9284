/*
 * Integer constants for the four text compaction tables, each value being the row index into
 * Pdf417TextDecoder.textCharTables, and each registered with EnumBase under a display name.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class CharacterSet extends EnumBase {

  private CharacterSet() {
  }

  public static final int LOWER_ALPHA_SET = 0;
  static {
    EnumBase.register(new ValueEnumInfo(CharacterSet.class, Integer.class) {
      {
        addValue("LowerAlpha_CharSet", LOWER_ALPHA_SET);

        addValue("Mixed_CharSet", MIXED_SET);

        addValue("Punctuation_CharSet", PUNCTUATION_SET);

        addValue("UpperAlpha_CharSet", UPPER_ALPHA_SET);

      }
    });
  };

  public static final int MIXED_SET = 1;

  public static final int PUNCTUATION_SET = 2;

  public static final int UPPER_ALPHA_SET = 3;

}
