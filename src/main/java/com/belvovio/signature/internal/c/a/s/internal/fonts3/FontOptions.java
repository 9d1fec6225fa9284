package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Takes family and style names and reports whether the resulting settings pass the restrictions.
 */
public interface FontOptions {
    void setFamilyName(String family);

    void setStyleName(String style);

    /**
     * Determines whether instance matches to all restrictions.
     */
    boolean isValid();
}
