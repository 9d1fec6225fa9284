/*
 * Returns a kerning adjustment for a pair of strings by mode: modes 0 and 1 give 0, mode 2 derives
 * it from measured text widths, and any other mode throws AdjustmentException.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.StringFormatter;

public final class KerningCalculator {

     private KerningCalculator() {
     }

     public static int getKerning(int mode, String previous, String current, Font font1, Font font2) {
          switch (mode) {
                case 0:
                     return 0;
                case 1:
                     return 0;
                case 2:
                     return computeKerning(previous, current, font1, font2);
                default:
                     throw new AdjustmentException("Unsupported Kerning Mode");

          }
     }

     private static int computeKerning(String previous, String current, Font font1, Font font2) {
          // Text in two different fonts is not measured; -1 is returned instead.
          if (!font1.equals(font2)) {
               return -1;
          }
          Rectangle rect1 = TextUtils.measureTextBounds(previous, font1);
          Rectangle rect2 = TextUtils.measureTextBounds(current, font2);
          Rectangle rect = TextUtils.measureTextBounds(StringFormatter.concat(new String[] { previous, current }), font2);
          // The adjustment is the width saved by measuring the strings joined: widths 10 and 12
          // apart but 20 together give -(20 - 22) = 2.
          int kerning = -(rect.getWidth() - (rect2.getWidth() + rect1.getWidth()));
          return kerning;
     }

}
