package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

/**
 * The TextValue class holds only a string value and compares by that value.
 */
class TextValue extends BaseObject {
    
    /**
     * The held string value.
     */
    private String value = null;

    /**
     * Initializes a new instance of the TextValue class.
     */
    public TextValue() {
    }
    
    /**
     * Initializes a new instance of the TextValue class with the 
     * specified value.
     * 
     * @param value The value to set.
     */
    public TextValue(String value) {
        // The reference is stored as given; a null value is accepted.
        this.value = value;
    }
    
    /**
     * Gets the value of the string this class holds.
     * 
     * @return The string value.
     */
    public String getValue() {
        return this.value;
    }
    
    /**
     * Value-based equality test.
     * 
     * @param value1 The first value to compare.
     * @param value2 The second value to compare.
     * @return true if the values are equal otherwise false.
     */
    public static boolean valueEquals(TextValue value1, TextValue value2) {
        // Both arguments must be non-null, since getValue is called on each; only the held strings
        // are compared, never the instances.
        return StringHelper.areEqual(value1.getValue(), value2.getValue());
    }
    
    /**
     * Value-based inequality test.
     * 
     * @param value1 The first value to compare.
     * @param value2 The second value to compare.
     * @return true if the values are not equal otherwise false.
     */
    public static boolean valueNotEquals(TextValue value1, TextValue value2) {
        return !StringHelper.areEqual(value1.getValue(), value2.getValue());
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TextValue) {
            // Passing this as the second operand makes distinct instances with the same string
            // equal; anything that is not a TextValue, including null, is unequal.
            return TextValue.valueEquals((TextValue)obj, this);
        }
        
        return false;
    }
    
    @Override
    public int hashCode() {
        // Hashes the held string, so instances that compare equal by value also share a hash code.
        return value == null ? 0 : value.hashCode();
    }
    
    /**
     * Copies the values of the current instance to the destination instance.
     * 
     * @param dest The destination of the copy procedure. This value must
     * not be null.
     */
    public void copyTo(TextValue dest) {
        // The string reference is shared; strings are immutable and the field is private, so
        // source and copy stay independent.
        dest.value = this.value;        
    }
    
    /**
     * Creates a copy of the current instance.
     * 
     * @return The copy of the current instance.
     */
    public TextValue copy() {
        TextValue copy = new TextValue();
        copyTo(copy);
        return copy;                
    }
    
    @Override
    public Object clone() {
        // All clone entry points go through copy, so they return the same kind of independent
        // instance.
        return copy();
    }
    
    @Override
    public Object Clone() {
        return copy();
    }
    
    @Override
    public void CloneTo(Object arg0) {
        copyTo((TextValue)arg0);
    }
}
