/*
 * Holds one parsed attribute as five public strings, with field-by-field copying and value
 * equality over all five.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sax;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

class AttributeEntry extends BaseObject {
   public String name;
   public String prefix;
   public String value;
   public String uri;
   public String kind;

   public AttributeEntry() {
   }

   /**
    * Overwrites every field of other with this entry's values; other must not be null.
    */
   public void copyTo(AttributeEntry other) {
      other.name = this.name;
      other.prefix = this.prefix;
      other.value = this.value;
      other.uri = this.uri;
      other.kind = this.kind;
   }

   public AttributeEntry copy() {
      AttributeEntry newValue = new AttributeEntry();
      this.copyTo(newValue);
      return newValue;
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   private boolean fieldsEqual(AttributeEntry other) {
      // Compares name, prefix, value, uri and kind in that order with ObjectHelper.areEqual,
      // stopping at the first mismatch.
      return !ObjectHelper.areEqual(other.name, this.name) ? false : (!ObjectHelper.areEqual(other.prefix, this.prefix) ? false : (!ObjectHelper.areEqual(other.value, this.value) ? false : (!ObjectHelper.areEqual(other.uri, this.uri) ? false : ObjectHelper.areEqual(other.kind, this.kind))));
   }

   @Override
   public boolean equals(Object obj) {
      // With assertions enabled, a null argument fails here; without them, the null check below
      // returns false.
      assert obj != null;

      if (ObjectHelper.referenceEquals((Object)null, obj)) {
         return false;
      } else if (ObjectHelper.referenceEquals(this, obj)) {
         return true;
      } else {
         return !(obj instanceof AttributeEntry) ? false : this.fieldsEqual((AttributeEntry)obj);
      }
   }

   /**
    * obj1 must be non-null because equals is called on it; obj2 may be null.
    */
   public static boolean equal(AttributeEntry obj1, AttributeEntry obj2) {
      return obj1.equals(obj2);
   }

   /**
    * Like clone, returns a fresh entry from copy().
    */
   @Override
   public Object Clone() {
      return this.copy();
   }

   @Override
   public void CloneTo(Object other) {
      this.copyTo((AttributeEntry)other);
   }
}
