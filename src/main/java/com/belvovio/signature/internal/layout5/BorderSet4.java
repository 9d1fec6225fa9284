/*
 * Holds up to three Angle values, for top, right and bottom, any of which may be null. Equality
 * and hashing use all three fields, and deepCopy clones the object and then replaces each present
 * Angle with its copy() result, leaving null fields null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CommonHelper;

final class BorderSet4 implements Cloneable {
   private Angle topBorder;
   private Angle rightBorder;
   private Angle bottomBorder;

    @Override
    public final boolean equals(Object obj) {
      // The same instance returns true before any type check or field comparison.
      if (obj == this) {
         return true;
      } else if (!CommonHelper.isSameType(this, obj)) {
         return false;
      } else {
         BorderSet4 other = (BorderSet4)obj;
         // All three fields must be equal; any mismatch falls through to the false below.
         if (CommonHelper.areEqual(other.topBorder, this.topBorder)) {
            if (CommonHelper.areEqual(other.rightBorder, this.rightBorder)) {
               if (CommonHelper.areEqual(other.bottomBorder, this.bottomBorder)) {
                  return true;
               }
            }
         }

         return false;
      }
   }

    @Override
    public final int hashCode() {
      // XOR of the hashes of the non-null fields, so a null field adds nothing and an all-null set
      // hashes to 0.
      int hash = 0;
      if (this.topBorder != null) {
         hash = 0 ^ this.topBorder.hashCode();
      }

      if (this.rightBorder != null) {
         hash ^= this.rightBorder.hashCode();
      }

      if (this.bottomBorder != null) {
         hash ^= this.bottomBorder.hashCode();
      }

      return hash;
   }

    final BorderSet4 deepCopy() {
      BorderSet4 result;
      (result = (BorderSet4)this.memberwiseClone()).topBorder = this.topBorder == null ? null : this.topBorder.copy();
      result.rightBorder = this.rightBorder == null ? null : this.rightBorder.copy();
      result.bottomBorder = this.bottomBorder == null ? null : this.bottomBorder.copy();
      return result;
   }

    final Angle getTopBorder() {
      return this.topBorder;
   }

    final void setTopBorder(Angle border) {
      this.topBorder = border;
   }

    final Angle getRightBorder() {
      return this.rightBorder;
   }

    final void setRightBorder(Angle border) {
      this.rightBorder = border;
   }

    final Angle getBottomBorder() {
      return this.bottomBorder;
   }

    final void setBottomBorder(Angle border) {
      this.bottomBorder = border;
   }

   /**
    * Object.clone works here because the class is Cloneable; the checked exception is only
    * rewrapped as an unchecked one.
    */
   private Object memberwiseClone() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
