/*
 * Maps distances or lengths to a prefix code plus an extra-bit count and, optionally, the
 * extra-bit value. Values below 512 come from PrefixTables, and larger ones are computed from
 * their top two bits. It also offers per-channel pixel subtraction and a rounded-up right shift
 * used for tile counts.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.imaging.engine.common.internal.prediction.PrefixTables;

public final class PrefixCodes {
   private static final int DISTANCE_CODE_LIMIT = 512;

   static BytePair lookupPrefixCode(int distance) {
      byte[] pair = PrefixTables.codePairs[distance];
      return new BytePair(pair[0], pair[1]);
   }

   static void encodePrefixWithExtra(int distance, int[] ccode, int[] vextra_bits_count, int[] extra_bits_value) {
      if(distance < DISTANCE_CODE_LIMIT) {
         BytePair vpair = lookupPrefixCode(distance);
         ccode[0] = vpair.first & 255;
         vextra_bits_count[0] = vpair.second & 255;
         extra_bits_value[0] = PrefixTables.extraBits[distance] & 255;
      } else {
         encodeLongDistanceExtra(distance, ccode, vextra_bits_count, extra_bits_value);
      }

   }

   static void encodePrefix(int distance, int[] ccode, int[] vextra_bits_count) {
      if(distance < DISTANCE_CODE_LIMIT) {
         BytePair vpair = lookupPrefixCode(distance);
         ccode[0] = vpair.first & 255;
         vextra_bits_count[0] = vpair.second & 255;
      } else {
         encodeLongDistance(distance, ccode, vextra_bits_count);
      }

   }

   /**
    * Works on distance - 1. The code is twice the index of the highest set bit plus the next bit,
    * and all lower bits are extra. Example: distance 1000 becomes 999 (highest bit 9, next bit 1),
    * giving code 19 and 8 extra bits.
    */
   static void encodeLongDistance(int distance, int[] ccode, int[] vextra_bits_count) {
      --distance;
      int highest_bit = ArrayUtils.log2Floor(distance);
      int second_highest_bit = distance >> highest_bit - 1 & 1;
      vextra_bits_count[0] = highest_bit - 1;
      ccode[0] = 2 * highest_bit + second_highest_bit;
   }

   static void encodeLongDistanceExtra(int distance, int[] ccode, int[] vextra_bits_count, int[] extra_bits_value) {
      --distance;
      int highest_bit = ArrayUtils.log2Floor(distance);
      int second_highest_bit = distance >> highest_bit - 1 & 1;
      vextra_bits_count[0] = highest_bit - 1;
      // The extra value is the bits below the top two. For 999 this is 999 & 255 = 231.
      extra_bits_value[0] = distance & (1 << vextra_bits_count[0]) - 1;
      ccode[0] = 2 * highest_bit + second_highest_bit;
   }

   /**
    * Despite the name, this subtracts vb from a separately in each of the four bytes, modulo 256.
    * Guard bytes filled with ones absorb borrows, so one channel never affects another.
    */
   static int addPixels(int a, int vb) {
      return (int)(16711935L + (long)(a & -16711936) - (long)(vb & -16711936) & 4294967295L & -16711936L | (4278255360L + (long)(a & 16711935) & 4294967295L) - (long)(vb & 16711935) & 4294967295L & 16711935L);
   }

   /**
    * Divides by 2^vbits and rounds up. For example, ceilShift(10, 2) = (10 + 3) >> 2 = 3.
    */
   static int ceilShift(int vnum, int vbits) {
      return vnum + (1 << vbits) - 1 >> vbits;
   }

   private PrefixCodes() {
   }
}
