package com.belvovio.signature.internal.emfplus;

/**
 Base class for data with 3 items.

 */
public class TripleValue extends AbstractEmfPlusData {
    private int first;
    private int second;
    private int third;

    public final void setFirst(int value) {
        this.first = value;
    }

    public final void setSecond(int value) {
        this.second = value;
    }

    public final void setThird(int value) {
        this.third = value;
    }
    
    /**
     Compare with other object for equality

     @param other The other object
     @return Value equality
     */
    protected final boolean isEqualValues( TripleValue other) {
        return this.first == other.first && this.second == other.second && this.third == other.third;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.base.shared.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.compat.base.shared.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Runtime types must match exactly, so a subclass never equals an object of another type
        // holding the same values.
        if (com.belvovio.signature.internal.compat.base.shared.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.compat.base.shared.ms.System.ObjectUtils.getType(this)) {
            return false;
        }
        return isEqualValues((TripleValue) obj);
    }
    
    @Override
    public int hashCode() {
        // For example, 1, 2, 3 gives (397 ^ 2) * 397 ^ 3 = 399 * 397 ^ 3 = 158400.
        return (first * 397 ^ second) * 397 ^ third;
    }
    
    /**
     Size of record in bytes (data only).

     @return Size in bytes.
     */
    @Override
    public int sizeInBytes() {
        // Four bytes each for first, second and third.
        return 12;
    }
}
