package com.belvovio.signature.internal.c.a.d;

/**
 * Specifies how a shape is displayed. Read/Write.
 * 
 */
public class DisplayMode {
    /**
     * The shape value. Read/Write.
     */
    private int value;

    /**
     * Whatever value is passed, the error part always starts as UNDEFINED with two empty strings.
     */
    public DisplayMode(int value) {
        this.value = value;
        this.ufe = new UnitFormulaErr(DisplayModeValue.UNDEFINED, "", "");
    }

    /**
     * Util function
     *
     * @return true - if the structure is undefined.
     */
    boolean isUndefined() {
        // Both parts must be unset: an UNDEFINED value with a non-default ufe still counts as
        // defined.
        return (value == DisplayModeValue.UNDEFINED) && ufe.isDefault();
    }

    /**
     * The shape value. Read/Write.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Specifies how a shape is displayed. Read/Write.
     */
    private UnitFormulaErr ufe;

    public UnitFormulaErr getUfe() {
        return ufe;
    }

    @Override
    public boolean equals(Object value) {
        boolean result = false;
        if (value instanceof DisplayMode) {
            DisplayMode item = (DisplayMode) value;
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
