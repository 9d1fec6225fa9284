package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

/**
 * The ValueHolder class holds only a ValueData instance and compares by
 * that value.
 */
class ValueHolder extends BaseObject {
    
    /**
     * The value data object.
     */
    private ValueData value = null;

    /**
     * Initializes a new instance of the ValueHolder class.
     */
    public ValueHolder() {
    }
    
    /**
     * Initializes a new instance of the ValueHolder class
     * with the specified ValueData.
     * 
     * @param value The ValueData object Instance.
     */
    public ValueHolder(ValueData value) {
        // The reference is stored as given; a null value is accepted.
        this.value = value;
    }
    
    /**
     * Gets the value of the object this class holds.
     * 
     * @return The ValueData instance. 
     */
    public ValueData getValue() {
        return this.value;
    }
    
    /**
     * Value-based equality test.
     * 
     * @param value1 The first value to compare.
     * @param value2 The second value to compare.
     * @return true if the values are equal otherwise false.
     */
    public static boolean valueEquals(ValueHolder value1, ValueHolder value2) {
        // Both holders must be non-null, since getValue is called on each; the held data is
        // compared through ValueData.valueEquals.
        return ValueData.valueEquals(value1.getValue(), value2.getValue());
    }
    
    /**
     * Value-based inequality test.
     * 
     * @param value1 The first value to compare.
     * @param value2 The second value to compare.
     * @return true if the values are not equal otherwise false.
     */
    public static boolean valueNotEquals(ValueHolder value1, ValueHolder value2) {
        return ValueData.valueNotEquals(value1.getValue(), value2.getValue());
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ValueHolder) {
            // Passing this as the second operand makes holders with equal data equal; anything
            // that is not a ValueHolder, including null, is unequal.
            return ValueHolder.valueEquals((ValueHolder)obj, this);
        }
        
        return false;
    }
    
    @Override
    public int hashCode() {
        // Delegates to the held ValueData, so the equals and hashCode contract holds only as far
        // as ValueData's own hashCode agrees with ValueData.valueEquals.
        return value == null ? 0 : value.hashCode();
    }
    
    @Override
    public String toString() {
        // The text is that of the held data.
        return value.toString();
    }
    
    /**
     * Copies the values of the current instance to the destination instance.
     * 
     * @param dest The destination of the copy procedure. This value must
     * not be null.
     */
    public void copyTo(ValueHolder dest) {
        // Shallow copy: both holders reference the same ValueData, so if that object is mutable, a
        // change to it shows through both.
        dest.value = this.value;        
    }
    
    /**
     * Creates a copy of the current instance.
     * 
     * @return The copy of the current instance.
     */
    public ValueHolder copy() {
        ValueHolder copy = new ValueHolder();
        copyTo(copy);
        return copy;                
    }
    
    @Override
    public Object clone() {
        // All clone entry points return the same shallow copy as copy.
        return copy();
    }
    
    @Override
    public Object Clone() {
        return copy();
    }
    
    @Override
    public void CloneTo(Object arg0) {
        copyTo((ValueHolder)arg0);
    }
}
