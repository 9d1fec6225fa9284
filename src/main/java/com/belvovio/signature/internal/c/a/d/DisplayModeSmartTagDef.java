package com.belvovio.signature.internal.c.a.d;

/**
 * Specifies when the smart tag for this shape is displayed on the screen. Read/Write.
 * 
 */
public class DisplayModeSmartTagDef {
    /**
     * Specifies when the smart tag displays. Read/Write.
     */
    private int value;

    /**
     * Whatever value is passed, the error part always starts as UNDEFINED with two empty strings.
     */
    public DisplayModeSmartTagDef(int value) {
        this.value = value;
        this.ufe = new UnitFormulaErr(DisplayModeSmartTagDefValue.UNDEFINED, "", "");
    }

    /**
     * Util function
     *
     * @return true - if the structure is undefined.
     */
    boolean isUndefined() {
        // Both parts must be unset: an UNDEFINED value with a non-default ufe still counts as
        // defined.
        return (value == DisplayModeSmartTagDefValue.UNDEFINED) && ufe.isDefault();
    }

    /**
     * Specifies when the smart tag displays. Read/Write.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Specifies when the smart tag for this shape is displayed on the screen. Read/Write.
     */
    private UnitFormulaErr ufe;

    public UnitFormulaErr getUfe() {
        return ufe;
    }

    @Override
    public boolean equals(Object value) {
        boolean result = false;
        if (value instanceof DisplayModeSmartTagDef) {
            DisplayModeSmartTagDef item = (DisplayModeSmartTagDef) value;
            // Equal only when the raw value and the formula/error part both match; a different
            // class never compares equal.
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
