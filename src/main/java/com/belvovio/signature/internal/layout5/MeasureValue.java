/*
 * Stores a number with a type code and converts it to a pixel count measured against an AttrSet's
 * size.
 */
package com.belvovio.signature.internal.layout5;

final class MeasureValue implements Cloneable
{
    private int type;
    private double value;
    
    public MeasureValue(final double value, final int type) {
        this.value = value;
        this.type = type;
    }
    
    /**
     * Makes a shallow copy through Object.clone. Because the class implements Cloneable, the
     * exception branch is not reached.
     */
    final MeasureValue copy() {
        return (MeasureValue)this.memberwiseClone();
    }
    
    /**
     * Type 1 truncates the value to int, converts it through HundredthValue and doubles it. Type 2
     * scales the set's size by the value read as hundred-thousandths, then truncates. Any other
     * type, including 0, returns the set's size unchanged.
     */
    public final int toPixels(final AttrSet set) {
        switch (this.type) {
            case 1: {
                return (int)(new HundredthValue((int)this.value).toDouble() * 2.0);
            }
            case 2: {
                return (int)(NumericConverter.fromHundredThousandths(this.value) * set.getSize());
            }
            default: {
                return set.getSize();
            }
        }
    }
    
    public final int getType() {
        return this.type;
    }
    
    /**
     * Looks only at the type code: a type-0 value is zero whatever number it stores.
     */
    public final boolean isZero() {
        return this.type == 0;
    }
    
    public final double getValue() {
        return this.value;
    }
    
    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
