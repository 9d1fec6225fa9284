/*
 * Mutable result of one bit read, with public fields for a status column, optional text, the value
 * read and flags. Copies go through copyTo, which copy, both clone variants and CloneTo reuse.
 * equals compares all four fields, text via ObjectUtils.safeEquals.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;

public class DecodeResult extends CloneableBase {
   public int column;
   public String text;
   public int value;
   public int flags;

   public void copyTo(DecodeResult other) {
      if (other == null) {
         other = new DecodeResult();
      }

      other.column = this.column;
      other.text = this.text;
      other.value = this.value;
      other.flags = this.flags;
   }

   public DecodeResult copy() {
      DecodeResult result = new DecodeResult();
      this.copyTo(result);
      return result;
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   private boolean contentEquals(DecodeResult other) {
      return other.column == this.column && ObjectUtils.safeEquals(other.text, this.text) && other.value == this.value && other.flags == this.flags;
   }

   @Override
   public boolean equals(Object obj) {
      if (ObjectUtils.referenceEquals(null, obj)) {
         return false;
      } else if (ObjectUtils.referenceEquals(this, obj)) {
         return true;
      } else {
         // Only another DecodeResult can be equal; any other type yields false before fields are
         // compared.
         return !(obj instanceof DecodeResult) ? false : this.contentEquals((DecodeResult)obj);
      }
   }

   @Override
   public Object Clone() {
      return this.copy();
   }

   @Override
   public void CloneTo(Object value) {
      // Throws ClassCastException if value is not a DecodeResult.
      this.copyTo((DecodeResult)value);
   }
}
