/*
 * Converts four planes of inverted YCCK samples into three-byte pixels. Each sample is inverted
 * back, turned from YCbCr into an inverted RGB triple and clamped. The triple is then sent with K
 * through the inherited cached profile transform. Output bytes are written back to back from
 * destOffset, in an order chosen once per call from sourcePalette, while interleaved input still
 * uses the inherited conversion.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.util2.TypeHelper;

public class YcckToRgbConverter extends ColorSpaceConverter {
   @Override
   protected void convertPlanar(Rectangle bounds, byte[][] components, int index, int srcOffset, int srcStride, int rows,
                      byte[] data, int destOffset, int destStride, int bytePerRow) {
      // When paletteCopy() is 1, the three outputs are written last-first; otherwise they are
      // written in order.
      boolean isIntel =
              this.sourcePalette.paletteCopy() == 1;
      // The output position only grows, so each row follows the previous one with no gap.
      int i = destOffset;
      double[] input = new double[4];
      double[] output = new double[3];

      for (int y = 0; y < rows; ++y) {
         for (int x = bounds.getLeft(); x < bounds.getRight(); ++x) {
            int indexFrom = index + x;
            byte yByte = (byte) (255 - (components[0][indexFrom] & 255));
            byte cbByte = (byte) (255 - (components[1][indexFrom] & 255));
            byte crByte = (byte) (255 - (components[2][indexFrom] & 255));
            byte kByte = (byte) (255 - (components[3][indexFrom] & 255));
            // The constant terms are the chroma coefficients times the centre value 128; for
            // example, 1.402 × 128 = 179.456 and (0.34414 + 0.71414) × 128 = 135.45984.
            double r = (yByte & 255) + 1.402 * (crByte & 255) - 179.456;
            double g = (yByte & 255) - 0.34414 * (cbByte & 255) -
                              0.71414 * (crByte & 255) +
                              135.45984;
            double b = (yByte & 255) + 1.7718 * (cbByte & 255) - 226.816;
            // Example: all planes at 255 give Y = Cb = Cr = K = 0. Then r = −179.456 becomes
            // 434.456 and is clamped to 255, g = 135.46 becomes 119.54, and b clamps to 255, so
            // the input is {1.0, 0.469, 1.0, 0.0}.
            r = 255.0 - r;
            g = 255.0 - g;
            b = 255.0 - b;
            r = clamp(r, 0.0, 255.0);
            g = clamp(g, 0.0, 255.0);
            b = clamp(b, 0.0, 255.0);
            input[0] = r / 255.0;
            input[1] = g / 255.0;
            input[2] = b / 255.0;
            input[3] = (kByte & 255) / 255.0;
            this.convertSample(input, output);
            if (isIntel) {
               data[i++] = TypeHelper.toByte(Double.valueOf(output[2] * 255.0), 14);
               data[i++] = TypeHelper.toByte(Double.valueOf(output[1] * 255.0), 14);
               data[i++] = TypeHelper.toByte(Double.valueOf(output[0] * 255.0), 14);
            } else {
               data[i++] = TypeHelper.toByte(Double.valueOf(output[0] * 255.0), 14);
               data[i++] = TypeHelper.toByte(Double.valueOf(output[1] * 255.0), 14);
               data[i++] = TypeHelper.toByte(Double.valueOf(output[2] * 255.0), 14);
            }
         }

         index += bytePerRow;
      }
   }

   /**
    * NaN fails both comparisons and is returned unchanged.
    */
   private static double clamp(double value, double min, double max) {
      return value < min ? min : (value > max ? max : value);
   }
}
