/*
 * Holds a table of pixel predictors, each computing a predicted 32-bit ARGB value from a left
 * argument and three neighbours in an int array: current[offset-1], current[offset] and
 * current[offset+1]. Callers pick a predictor by index into the static table. The helpers work on
 * packed pixels per 8-bit channel, using carry-free averaging, clamped gradients, clamped
 * half-deltas and a distance-based choice between two pixels. Any predictor that reads offset+1 or
 * offset-1 requires those indexes to exist in current.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.array.MathUtils;

public final class Predictors
{
   /**
    * Has 16 entries, indexes 0..15; indexes 14 and 15 reuse the same instance as index 0.
    */
   static final Predictor[] predictors;

   static {
      // Created once and placed in three slots of the table rather than built three times.
      Predictor opaqueBlack = new Predictor(){
         @Override
         public int predict(int left, int[] current, int offset) {
            return Predictors.predictOpaqueBlack(left, current, offset);
         }
      };
      predictors = new Predictor[] {
         opaqueBlack,
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictSelf(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictTop(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictTopRight(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictLeft(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictAverageLeftTopRight(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictAverageLeft(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictAverageTop(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictAverageTopLeft(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictAverageTopRight(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictGradientTop(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictSelectLeft(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictAverageLeftTop(left, current, offset);
            }
         },
         new Predictor(){
            @Override
            public int predict(int left, int[] current, int offset) {
               return Predictors.predictBlendLeft(left, current, offset);
            }
         },
         opaqueBlack,
         opaqueBlack
      };
   }

   private Predictors() {
   }

   private static int clampedGradient(int a, int b, int c) {
      // Computes a+b-c for one channel and clamps it. For example, 200+100-50 gives 250, while
      // 200+100-20 gives 280, which clamps to 255.
      return clampAlpha(a + b - c);
   }

   private static int clampedDelta(int a, int b) {
      // Computes a + (a-b)/2 with Java's truncating division. For example, a=100 and b=40 give
      // 130, and a=40 and b=100 give 10; both results are then clamped.
      return clampAlpha(a + (a - b) / 2);
   }

   // Per-channel average of two ARGB values without carry between channels.
   private static int averageArgb(int a, int b) {
      // Clearing the low bit of each byte of a^b before shifting keeps a bit from sliding into the
      // next channel. (a&b) plus half of (a^b) is the floor average: for bytes 200 and 101 this
      // gives 64 + 86 = 150.
      return (int)(((long)(a ^ b) & 4278124286L) >> 1) + (a & b);
   }

   private static int averageThree(int a, int b, int c) {
      // Averages a with c first, then averages that with b, so b carries half the weight and a and
      // c a quarter each, with floor rounding at both steps.
      return averageArgb(averageArgb(a, c), b);
   }

   private static int averageFour(int a, int b, int c, int d) {
      return averageArgb(averageArgb(a, b), averageArgb(c, d));
   }

   private static int averageChannels(int a, int b, int c) {
      // Masking to unsigned 32 bits makes the shift by 24 yield alpha as 0..255 instead of a
      // sign-extended value. Each channel then gets a clamped a+b-c.
      long av = 4294967295L & (long)a & 4294967295L;
      long bv = 4294967295L & (long)b & 4294967295L;
      long cv = 4294967295L & (long)c & 4294967295L;
      return clampedGradient((int)(av >> 24), (int)(bv >> 24), (int)(cv >> 24)) << 24
         | clampedGradient((int)(av >> 16) & 255, (int)(bv >> 16) & 255, (int)(cv >> 16) & 255) << 16
         | clampedGradient((int)((av >> 8) & 255L), (int)((bv >> 8) & 255L), (int)((cv >> 8) & 255L)) << 8
         | clampedGradient((int)(av & 255L), (int)(bv & 255L), (int)cv & 255);
   }

   private static int averageBlend(int a, int b, int c) {
      // First averages a and b per channel, then for each channel returns that average plus half
      // its difference from c, clamped.
      long av = 4294967295L & (long)averageArgb(a, b) & 4294967295L;
      long cv = 4294967295L & (long)c & 4294967295L;
      return clampedDelta((int)(av >> 24), (int)(cv >> 24)) << 24
         | clampedDelta((int)((av >> 16) & 255L), (int)((cv >> 16) & 255L)) << 16
         | clampedDelta((int)((av >> 8) & 255L), (int)((cv >> 8) & 255L)) << 8
         | clampedDelta((int)(av & 255L), (int)(cv & 255L));
   }

   // Clamps the value to the range 0..255.
   private static int clampAlpha(int value) {
      long b = 4294967295L & (long)value & 4294967295L;
      // Any value outside 0..255, treated as unsigned, is inverted and its top byte taken.
      // Negative inputs such as -30 become 0, and inputs from 256 up to 0xFFFFFF become 255.
      return b < 256L ? value : (int)((4294967295L & ~b) >>> 24);
   }

   private static int predictOpaqueBlack(int left, int[] current, int offset) {
      // Alpha byte all ones, colour channels zero, regardless of the inputs.
      return -16777216;
   }

   private static int predictSelf(int left, int[] current, int offset) {
      return left;
   }

   private static int predictGradientTop(int left, int[] current, int offset) {
      // Reads offset+1, so it needs a right neighbour in current.
      return averageFour(left, current[offset - 1], current[offset], current[offset + 1]);
   }

   private static int predictSelectLeft(int left, int[] current, int offset) {
      // Passes current[offset] as the first candidate, which wins ties, and current[offset-1] as
      // the reference.
      return selectPixel(current[offset], left, current[offset - 1]);
   }

   private static int predictAverageLeftTop(int left, int[] current, int offset) {
      // Per channel, computes left + current[offset] - current[offset-1], clamped to 0..255.
      return averageChannels(left, current[offset], current[offset - 1]);
   }

   private static int predictBlendLeft(int left, int[] current, int offset) {
      return averageBlend(left, current[offset], current[offset - 1]);
   }

   private static int predictTop(int left, int[] current, int offset) {
      return current[offset];
   }

   private static int predictTopRight(int left, int[] current, int offset) {
      // Reads offset+1, so it needs a right neighbour in current.
      return current[offset + 1];
   }

   private static int predictLeft(int left, int[] current, int offset) {
      return current[offset - 1];
   }

   private static int predictAverageLeftTopRight(int left, int[] current, int offset) {
      return averageThree(left, current[offset], current[offset + 1]);
   }

   private static int predictAverageLeft(int left, int[] current, int offset) {
      return averageArgb(left, current[offset - 1]);
   }

   private static int predictAverageTop(int left, int[] current, int offset) {
      return averageArgb(left, current[offset]);
   }

   private static int predictAverageTopLeft(int left, int[] current, int offset) {
      return averageArgb(current[offset - 1], current[offset]);
   }

   private static int predictAverageTopRight(int left, int[] current, int offset) {
      return averageArgb(current[offset], current[offset + 1]);
   }

   private static int selectPixel(int top, int left, int topLeft) {
      long t = 4294967295L & (long)top & 4294967295L;
      long l = 4294967295L & (long)left & 4294967295L;
      long tl = 4294967295L & (long)topLeft & 4294967295L;
      // Each channel score is abs(left-topLeft) minus abs(top-topLeft) from distance, and the four
      // scores are summed.
      int pAlpha = distance((int)(t >> 24), (int)(l >> 24), (int)(tl >> 24));
      int pRed = distance((int)((t >> 16) & 255L), (int)((l >> 16) & 255L), (int)((tl >> 16) & 255L));
      int pGreen = distance((int)((t >> 8) & 255L), (int)((l >> 8) & 255L), (int)((tl >> 8) & 255L));
      int pBlue = distance((int)t & 255, (int)(l & 255L), (int)(tl & 255L));
      // A summed score of zero or less returns top; any positive score returns left. Casting the
      // unsigned long back to int restores the original bits.
      return (int)(pAlpha + pRed + pGreen + pBlue <= 0 ? t : l);
   }

   private static int distance(int a, int b, int c) {
      // Returns MathUtils.abs(b-c) minus MathUtils.abs(a-c); selectPixel only uses the sign of the
      // sum.
      return MathUtils.abs(b - c) - MathUtils.abs(a - c);
   }
}
