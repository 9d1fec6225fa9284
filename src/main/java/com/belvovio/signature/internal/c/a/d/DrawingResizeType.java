package com.belvovio.signature.internal.c.a.d;

/**
 * Caclulates the drawing scale when the shape is resized based on its resize type. Read-only.
 * 
 */
public class DrawingResizeType {
    /**
     * The resize type. Read-only.
     */
    private int value;

    /**
     * Whatever value is passed, the error part always starts as UNDEFINED with two empty strings.
     */
    public DrawingResizeType(int value) {
        this.value = value;
        this.ufe = new UnitFormulaErr(DrawingResizeTypeValue.UNDEFINED, "", "");
    }

    /**
     * Util function
     *
     * @return true - if the structure is undefined.
     */
    boolean isUndefined() {
        // Both parts must be unset: an UNDEFINED value with a non-default ufe still counts as
        // defined.
        return (value == DrawingResizeTypeValue.UNDEFINED) && ufe.isDefault();
    }

    /**
     * The resize type. Read-only.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Caclulates the drawing scale when the shape is resized based on its resize type. Read-only.
     */
    private UnitFormulaErr ufe;

    public UnitFormulaErr getUfe() {
        return ufe;
    }

    @Override
    public boolean equals(Object value) {
        boolean result = false;
        if (value instanceof DrawingResizeType) {
            DrawingResizeType item = (DrawingResizeType) value;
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
