package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/** 
 Holds two byte values and two integer values as a single object.
 
*/
class ByteIntRecord extends CloneBase {
    /** 
     The first byte value.
    */
    public byte first;

    /** 
     The second byte value.
    */
    public byte second;

    /** 
     The first integer value.
    */
    public int third;

    /** 
     The second integer value.
    */
    public int fourth;

    /** 
     Initializes a new instance of the ByteIntRecord class.
    */
    public ByteIntRecord() {
    }

    /** 
     Copies content of current instance into target object.
     
     @param target a target object.
    */
    public void copyTo(ByteIntRecord target) {
        // A null target is replaced by a local record that is filled and discarded; the caller
        // sees nothing.
        if (target == null) {
            target = new ByteIntRecord();
        }
        target.first = this.first;
        target.second = this.second;
        target.third = this.third;
        target.fourth = this.fourth;
    }

    /** 
     Copies content of current instance to newly created instance and returns it.
     
     @return a copy object
    */
    public ByteIntRecord copy() {
        // The copy has no shared state, since all four fields are primitives.
        ByteIntRecord target = new ByteIntRecord();
        copyTo(target);

        return target;
    }

    @Override
    public Object clone() {
        // Both clone entry points return a new record via copy().
        return copy();
    }

    /** 
     Checks value equality between this and another object.
     
     @param another another object.
     
     @return true, if objects are equal.
    */
    private boolean valueEquals(ByteIntRecord another) {
        // another must not be null; callers check this first.
        return another.first == this.first
               && another.second == this.second
               && another.third == this.third
               && another.fourth == this.fourth;
    }

    /** 
     Compares this object with another by reference and, for records, by value.
     
     @param other another object.
     
     @return true, if references are equal or values are equal
    */
    @Override
    public boolean equals(Object other) {
        // Null is never equal, even though this is non-null.
        if (ObjectTypes.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectTypes.referenceEquals(this, other)) {
            return true;
        }

        // Subclass instances pass this check and are compared by the four fields.
        if (!(other instanceof ByteIntRecord)) {
            return false;
        }

        return valueEquals ((ByteIntRecord) other);
    }

    /** 
     Returns a hash code consistent with value equality.
     
     @return hash code of the four fields.
    */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + this.first;
        hash = 31 * hash + this.second;
        hash = 31 * hash + this.third;
        hash = 31 * hash + this.fourth;
        return hash;
    }

    /** 
     Compares two records.
     
     @param record1 one object.
     @param record2 another object.
     
     @return result of comparison of two objects.
    */
    public static boolean equal(ByteIntRecord record1, ByteIntRecord record2) {
        // record1 must be non-null; a null record2 gives false.
        return record1.equals(record2);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a ByteIntRecord throws ClassCastException; a null target leaves
        // nothing changed.
        copyTo((ByteIntRecord) target);
    }
}
