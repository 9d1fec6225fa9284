package com.belvovio.signature.internal.c.a.a.g.values;

/**
 Represents an element identified by a short code.
 */
public abstract class ShortValue extends Element2 {
    private short code;

    /**
     Creates an instance of a coded element.

     @param code
     Assigned code.
     */
    protected ShortValue(short code) {
        // Every ShortValue has element kind 1, so the inherited hashCode is the same for all of
        // them.
        super((short) 1);
        this.code = code;
    }

    /**
     Gets the short code of the value.

     @return Code of the value.
     */
    public short getCode() {
        return code;
    }

    /**
     Determines whether the specified value has the same code as the current
     value.

     @param other
     The value to compare with the current value.

     @return True if the specified value is a ShortValue with the same code;
     otherwise, false.
     */
    @Override
    public boolean equals(Object other) {
        // Only the code is compared. Values with equal codes still share a hash, because hashCode
        // returns the kind.
        if (other != null && other instanceof ShortValue) {
            return this.code == ((ShortValue) other).code;
        }

        return false;
    }

    /**
     Gets the value as a float for the specified code.
     */
    public abstract float measure(short lang);

    /**
     Gets the name of this value.

     @return Name of this value.
     */
    public abstract String getName();
}
