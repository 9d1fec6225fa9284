/*
 * Converts baseline codes into offsets measured from the baseline that the mode selects. The
 * constructor computes the mode's position once with computeBaseline and derives the start and end
 * offsets from it. getBaseline then answers each requested code either from those stored offsets
 * or by computing that code's position and subtracting the mode's position.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.lib.net.core.internal.areas.ElementSizeProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.lib.net.core.ms.System.Int32Helper;
import com.belvovio.signature.internal.lib.net.core.ms.System.MathUtil;
import com.belvovio.signature.internal.lib.net.core.ms.System.StringHelper;

public class BaselineMetrics {
   private int totalSize;
   private int origin;
   private int extent;
   private int mode;
   private ElementSizeProvider sizeProvider;
   /**
    * Position of the mode's baseline, which every offset getBaseline returns is measured from.
    * Example: totalSize 20, origin 4 and mode 24 give 12.
    */
   private int centerOffset;
   private int startOffset;
   private int endOffset;

   public BaselineMetrics(int totalSize, int origin, int extent, int mode, ElementSizeProvider sizeProvider) {
      this.totalSize = totalSize;
      this.origin = origin;
      this.extent = extent;
      this.mode = mode;
      this.sizeProvider = sizeProvider;
      // computeBaseline throws for codes it does not list, so the mode must be one of them. With
      // the example above, startOffset becomes 20 - 12 = 8 and endOffset becomes 4 - 12 = -8.
      this.centerOffset = this.computeBaseline(this.mode);
      this.startOffset = totalSize - this.centerOffset;
      this.endOffset = origin - this.centerOffset;
   }

   public final int getMode() {
      return this.mode;
   }

   public final ElementSizeProvider getDirection() {
      return this.sizeProvider;
   }

   public final int getBaseline(int baseline) {
      if (!this.isHorizontal()) {
         switch(baseline) {
         case 20:
         case 143:
         case 144:
         case 145:
            throw new ArgumentException(StringHelper.concat(new String[]{"Baseline ", Int32Helper.format(baseline), " only supported for horizontal writing modes"}));
         default:
            break;
         }
      }

      int result;
      switch(baseline) {
      case 4:
      case 20:
         result = this.endOffset;
         break;
      case 6:
      case 24:
      case 56:
      case 59:
      case 82:
      case 84:
      case 141:
      case 142:
      case 143:
      case 144:
         // Example with totalSize 20, origin 4 and mode 24: code 6 gives 0 - 12 = -12.
         result = this.computeBaseline(baseline) - this.centerOffset;
         break;
      case 14:
      case 145:
         result = this.startOffset;
         break;
      default:
         throw new ArgumentException(Int32Helper.format(baseline));
      }

      return result;
   }

   private boolean isHorizontal() {
      return this.sizeProvider.isHorizontal();
   }

   private int computeBaseline(int baseline) {
      int position;
      switch(baseline) {
      case 6:
         position = 0;
         break;
      case 24:
         // Midpoint between origin and totalSize, for example (20 - 4) / 2 + 4 = 12.
         position = (this.totalSize - this.origin) / 2 + this.origin;
         break;
      case 56:
         // Rounds half to even before the cast, so totalSize 10 gives 8 here, and the 0.5 factor
         // below gives 5 for 10 and 2 for 5, because 2.5 rounds to 2.
         position = TypeHelper.castTo(Double.valueOf(MathUtil.roundToEven(this.totalSize * 0.8F)), 14);
         break;
      case 59:
      case 141:
         position = this.origin;
         break;
      case 82:
         position = TypeHelper.castTo(Double.valueOf(MathUtil.roundToEven(this.totalSize * 0.5F)), 14);
         break;
      case 84:
         position = this.extent / 2;
         break;
      case 142:
         position = this.totalSize;
         break;
      default:
         throw new ArgumentException(Int32Helper.format(baseline));
      }

      return position;
   }

   /**
    * Overrides the offsets derived in the constructor. withMode builds a fresh instance, so these
    * overrides are not carried over.
    */
   public final void setOffsets(int startOffset, int endOffset) {
      this.startOffset = startOffset;
      this.endOffset = endOffset;
   }

   public final BaselineMetrics withMode(int mode) {
      return new BaselineMetrics(this.totalSize, this.origin, this.extent, mode, this.sizeProvider);
   }
}
