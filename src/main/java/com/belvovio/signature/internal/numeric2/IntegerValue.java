package com.belvovio.signature.internal.numeric2;

import com.belvovio.signature.internal.core.shared.lib.internal.arrayutil.ValueType;
import com.belvovio.signature.internal.core.shared.lib.internal.system.CodeValue;

/**
 * Integer value whose extended code is its code.
 */
@ValueType
public class IntegerValue extends CodeValue {

    /**
     * Initializes a new instance of the {@link IntegerValue} class.
     */
    public IntegerValue() {
        super();
    }

    /**
     * Initializes a new instance of the {@link IntegerValue} class
     * with a specified code.
     *
     * @param code The initial code for this {@link IntegerValue}.
     */
    public IntegerValue(int code) {
        // The extended code is this code unchanged.
        super(code);
    }

    /**
     * Gets the code of this instance.
     *
     * @return The code.
     */
    @Override
    public int getExtendedCode() {
        // Returns the code itself, so both codes are always equal for this type.
        return getCode();
    }
}
