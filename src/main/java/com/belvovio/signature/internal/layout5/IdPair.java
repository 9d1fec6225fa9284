/*
 * A mutable pair of level and id that acts as a non-inherited ComplexAttribute; its deep clone is
 * a field-by-field copy, complete since both fields are ints.
 */
package com.belvovio.signature.internal.layout5;

final class IdPair implements ComplexAttribute, Cloneable {
   private int level;
   private int id;

    IdPair(int level, int id) {
      this.level = level;
      this.id = id;
   }

    @Override
    public final boolean isInheritedComplexAttr() {
      return false;
   }

    @Override
    public final ComplexAttribute deepCloneComplexAttr() {
      return (IdPair)this.memberwiseClone();
   }

   private boolean sameAs(IdPair other) {
      return this.level == other.level && this.id == other.id;
   }

    @Override
    public final boolean equals(Object obj) {
      // Null or any other class gives false; otherwise both ints must match.
      return obj == null || this.getClass() != obj.getClass() ? false : this.sameAs((IdPair)obj);
   }

    @Override
    public final int hashCode() {
      // XOR of the fields, so (1, 2) and (2, 1) both hash to 3 while being unequal.
      return this.level ^ this.id;
   }

    final int getLevel() {
      return this.level;
   }

    final void setLevel(int level) {
      this.level = level;
   }

    final int getId() {
      return this.id;
   }

    final void setId(int id) {
      this.id = id;
   }

   private Object memberwiseClone() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
