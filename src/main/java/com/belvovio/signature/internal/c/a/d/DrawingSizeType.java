package com.belvovio.signature.internal.c.a.d;

/**
 * Specifies the paper size type for the drawing. Read-only.
 * 
 */
public class DrawingSizeType {
    /**
     * Size value. Read-only.
     */
    private int value;

    public DrawingSizeType(int value) {
        this.value = value;
        // Integer.MIN_VALUE serves as the undefined code here, for both the value and the error
        // part.
        this.ufe = new UnitFormulaErr(Integer.MIN_VALUE, "", "");
    }

    /**
     * Util function
     *
     * @return true - if the structure is undefined.
     */
    boolean isUndefined() {
        // Both parts must be unset: a value of Integer.MIN_VALUE with a non-default ufe still
        // counts as defined.
        return (value == Integer.MIN_VALUE) && ufe.isDefault();
    }

    /**
     * Size value. Read-only.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Specifies the paper size type for the drawing. Read-only.
     */
    private UnitFormulaErr ufe;

    public UnitFormulaErr getUfe() {
        return ufe;
    }

    @Override
    public boolean equals(Object value) {
        boolean result = false;
        if (value instanceof DrawingSizeType) {
            DrawingSizeType item = (DrawingSizeType) value;
            // Equal only when the raw value and the formula/error part both match.
            result = this.value == item.getValue()
                    && this.ufe.equals(item.getUfe());
        }

        return result;
    }

    @Override
    public int hashCode() {
        return value;
    }

}
