package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class NullFontSink implements FontOptions {
    /**
     * Returns a value indicating whether current settings are valid.
     *
     * @return True if current settings are valid; otherwise false.
     */
    @Override
    public final boolean isValid() {
        return false;
    }

    /**
     * Sets the name of the font family.
     *
     * @param value The name of the font family.
     */
    @Override
    public final void setFamilyName(String value) {
    }

    /**
     * Sets the style's name of the font styles.
     *
     * @param value The style's name of the font styles.
     */
    @Override
    public final void setStyleName(String value) {
    }

}
