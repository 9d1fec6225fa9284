/*
 * Height, width and an integer multiplier that starts at 1, with value equality and a copy. The
 * multiplier is compared exactly and the doubles through DoubleHelper; copy is a plain clone,
 * which shares nothing because every field is a primitive.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CommonHelper;
import com.belvovio.signature.internal.document.layout.internal.DoubleHelper;
import com.belvovio.signature.internal.document.layout.internal.HashHelper;

final class Dimensions implements Cloneable {
   private double height;
   private double width;
   private int multiplier = 1;

    @Override
    public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!CommonHelper.isSameType(this, obj)) {
         return false;
      } else {
         Dimensions other;
         // The int comparison runs before the two double comparisons.
         if ((other = (Dimensions)obj).multiplier != this.multiplier) {
            return false;
         } else {
            if (!DoubleHelper.areEqual(other.height, this.height)) {
               return false;
            } else {
               return DoubleHelper.areEqual(other.width, this.width);
            }
         }
      }
   }

    @Override
    public final int hashCode() {
      int hash = 0;
      // XOR of both double hashes and the multiplier, so a 2 by 3 and a 3 by 2 size with the same
      // multiplier share a hash but stay unequal.
      hash = 0 ^ HashHelper.hashDouble(this.height);
      hash ^= HashHelper.hashDouble(this.width);
      return hash ^ this.multiplier;
   }

    final Dimensions copy() {
      return (Dimensions)this.memberwiseClone();
   }

    final double getHeight() {
      return this.height;
   }

    final void setHeight(double height) {
      this.height = height;
   }

    final double getWidth() {
      return this.width;
   }

    final void setWidth(double width) {
      this.width = width;
   }

    final int getMultiplier() {
      return this.multiplier;
   }

    final void setMultiplier(int multiplier) {
      this.multiplier = multiplier;
   }

   private Object memberwiseClone() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
