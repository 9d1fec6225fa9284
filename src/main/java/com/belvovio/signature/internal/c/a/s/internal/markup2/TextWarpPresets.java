/*
 * Converts text-warp preset names to byte codes and back through a NameTable of 41 names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextWarpPresets {
   private static final NameTable NAMES = new NameTable(new String[]{"textNoShape", "textPlain", "textStop", "textTriangle", "textTriangleInverted", "textChevron", "textChevronInverted", "textRingInside", "textRingOutside", "textArchUp", "textArchDown", "textCircle", "textButton", "textArchUpPour", "textArchDownPour", "textCirclePour", "textButtonPour", "textCurveUp", "textCurveDown", "textCanUp", "textCanDown", "textWave1", "textWave2", "textDoubleWave1", "textWave4", "textInflate", "textDeflate", "textInflateBottom", "textDeflateBottom", "textInflateTop", "textDeflateTop", "textDeflateInflate", "textDeflateInflateDeflate", "textFadeRight", "textFadeLeft", "textFadeUp", "textFadeDown", "textSlantUp", "textSlantDown", "textCascadeUp", "textCascadeDown"});

   public static byte parseTextWarp(String value) {
      // No membership check is made: whatever indexOf returns, including its result for an unknown
      // name, is cast to a byte.
      return (byte)NAMES.indexOf(value);
   }

   public static String formatTextWarp(byte value) {
      // The byte widens back to an int index for the lookup, so a value stored by parseTextWarp
      // maps back to the same name.
      return NAMES.nameAt(value);
   }
}
