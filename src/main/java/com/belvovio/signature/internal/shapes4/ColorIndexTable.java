/*
 * Packs several two-bit style codes into one int, together with a repeat period, and decodes them
 * through the ModeProvider getters. The constructor writes the base style at bit 2 and then
 * interleaves six row and six column slots, with rows at bits 4, 8, ... and columns at bits 6, 10,
 * ..., which are the shifts the getters read back. The border bytes are stored as they are given.
 */
package com.belvovio.signature.internal.shapes4;

class ColorIndexTable implements ModeProvider {
   private final byte borderStart;
   private final byte borderEnd;
   // Two bits per style slot; the lowest two bits hold the repeat period minus two.
   private final int styleBits;

   public ColorIndexTable(int baseStyle, int[] rowStyles, int[] columnStyles, byte borderStart, byte borderEnd, int period) {
      // The low two bits start as period - 2, so only periods 2 to 5 fit without spilling into the
      // base-style bits.
      int bits = applyStyleBits(baseStyle, 2, period - 2);
      int shift = 4;
      int partial = 64;

      for(int slot = 0; slot < 6; ++slot) {
         int style;
         if(slot < rowStyles.length) {
            style = rowStyles[slot];
         } else {
            // Slots past the end of the array repeat its last period entries: with length 4 and
            // period 2, slot 4 reads entry 2 and slot 5 reads entry 3. This needs the array length
            // to be at least the period.
            style = rowStyles[rowStyles.length - (period - (slot - rowStyles.length) % period)];
         }

         partial = applyStyleBits(style, shift, bits);
         shift += 2;
         if(slot < columnStyles.length) {
            style = columnStyles[slot];
         } else {
            style = columnStyles[columnStyles.length - (period - (slot - columnStyles.length) % period)];
         }

         bits = applyStyleBits(style, shift, partial);
         shift += 2;
      }

      this.styleBits = bits;
      this.borderStart = borderStart;
      this.borderEnd = borderEnd;
   }

   @Override
   public int getStyle() {
      return this.decodeStyle(2);
   }

   @Override
   public int getRowStyle(int index) {
      if(index >= 6) {
         int period = (this.styleBits & 3) + 2;
         // Indexes beyond the stored six wrap onto the last period slots: with period 2, index 6
         // maps to 4, index 7 to 5, and index 8 to 4 again.
         index = 6 - (period - (index - 6) % period);
      }

      return this.decodeStyle(index * 4 + 4);
   }

   @Override
   public int getColumnStyle(int index) {
      if(index >= 6) {
         int period = (this.styleBits & 3) + 2;
         index = 6 - (period - (index - 6) % period);
      }

      return this.decodeStyle(index * 4 + 6);
   }

   @Override
   public int getBorderEnd() {
      // Masking returns the byte as an unsigned value from 0 to 255.
      return this.borderEnd & 255 & 255;
   }

   @Override
   public int getBorderStart() {
      return this.borderStart & 255 & 255;
   }

   @Override
   public boolean isDefault() {
      return false;
   }

   /**
    * Only codes 32 and 96 set any bits (01 and 10); every other style leaves 00, which decodeStyle
    * reads back as 64.
    */
   private static int applyStyleBits(int style, int shift, int bits) {
      switch(style) {
      case 32:
         bits |= 1 << shift;
         break;
      case 96:
         bits |= 2 << shift;
      }

      return bits;
   }

   private int decodeStyle(int shift) {
      // Bit pattern 11 is never written by applyStyleBits and falls to the default, 32.
      switch((this.styleBits & 3 << shift) >> shift) {
      case 0:
         return 64;
      case 1:
      default:
         return 32;
      case 2:
         return 96;
      }
   }
}
