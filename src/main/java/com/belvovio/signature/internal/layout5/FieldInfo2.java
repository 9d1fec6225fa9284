/*
 * Mutable holder for one field's settings: style id and name, a type code, font family, formula,
 * alias and a pair of enabled/disabled flags, all set and read through package-private accessors.
 */
package com.belvovio.signature.internal.layout5;

final class FieldInfo2 {
    private String styleId;
    private String styleName;
    private int fieldType;
    private String fontFamily;
    private boolean enabled;
    private boolean disabled;
    private String formula;
    private String alias;

    final String getStyleId() {
        return this.styleId;
    }

    final void setStyleId(String value) {
        this.styleId = value;
    }

    final String getStyleName() {
        return this.styleName;
    }

    final void setStyleName(String value) {
        this.styleName = value;
    }

    final int getFieldType() {
        return this.fieldType;
    }

    final void setFieldType(int value) {
        this.fieldType = value;
    }

    final String getFontFamily() {
        return this.fontFamily;
    }

    final void setFontFamily(String value) {
        this.fontFamily = value;
    }

    final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Turns enabled on and clears disabled, so both flags change together; isDisabled then stays
     * false until disable is called.
     */
    final void setEnabled(boolean value) {
        this.enabled = true;
        this.disabled = false;
    }

    final boolean isDisabled() {
        return this.disabled;
    }

    final String getFormula() {
        return this.formula;
    }

    final void setFormula(String value) {
        this.formula = value;
    }

    final String getAlias() {
        return this.alias;
    }

    final void setAlias(String value) {
        this.alias = value;
    }

    /**
     * Sets only the disabled flag and leaves enabled as it is, so both flags can be true at once.
     */
    final void disable() {
        this.disabled = true;
    }
}
