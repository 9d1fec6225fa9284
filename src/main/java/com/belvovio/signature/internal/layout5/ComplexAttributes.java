/*
 * Value holder implementing ComplexAttribute with three flags (enabled, hidden, locked) and two
 * integers (level, index). Equality and hashing both use exactly these five fields, so equal
 * objects always hash alike. Cloning goes through Object.clone, and isInheritedComplexAttr always
 * reports false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;

final class ComplexAttributes implements ComplexAttribute, Cloneable {
   private boolean enabled;
   private boolean hidden;
   private int level;
   private boolean locked;
   private int index;

   /**
    * Setting level to 0 matches the int default; the flags start false and index starts at 0.
    */
   ComplexAttributes() {
      this.level = 0;
   }

   final boolean isEnabled() {
      return this.enabled;
   }

   final void setEnabled(boolean value) {
      this.enabled = value;
   }

   final boolean isHidden() {
      return this.hidden;
   }

   final void setHidden(boolean value) {
      this.hidden = value;
   }

   final int getLevel() {
      return this.level;
   }

   final void setLevel(int value) {
      this.level = value;
   }

   final boolean isLocked() {
      return this.locked;
   }

   final void setLocked(boolean value) {
      this.locked = value;
   }

   final int getIndex() {
      return this.index;
   }

   final void setIndex(int value) {
      this.index = value;
   }

   @Override
   public final boolean isInheritedComplexAttr() {
      return false;
   }

   @Override
   public final ComplexAttribute deepCloneComplexAttr() {
      // All fields are primitives, so the field-by-field copy shares no state with the original.
      return (ComplexAttributes)this.memberwiseClone();
   }

   @Override
   public final boolean equals(Object other) {
      // Comparing classes rather than using instanceof means only another ComplexAttributes can be
      // equal.
      return other != null && this.getClass() == other.getClass() && this.equalsFields((ComplexAttributes)other);
   }

   private boolean equalsFields(ComplexAttributes other) {
      return this.enabled == other.enabled && this.hidden == other.hidden && this.locked == other.locked && this.level == other.level && this.index == other.index;
   }

   @Override
   public final int hashCode() {
      // Folds the fields in the order enabled, hidden, level, locked, index, multiplying by 397
      // and XOR-ing at each step; int overflow simply wraps.
      return ((((BooleanHash.hash(this.enabled) * 397 ^ BooleanHash.hash(this.hidden)) * 397 ^ this.level) * 397 ^ BooleanHash.hash(this.locked)) * 397) ^ this.index;
   }

   private Object memberwiseClone() {
      try {
         // Clone succeeds because the class implements Cloneable; the checked exception is only
         // rethrown unchecked.
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
