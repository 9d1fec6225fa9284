/*
 * Read-only view of a font's family, full name, style name and italic flag, exposed through four
 * final getters and no setters.
 */
package com.belvovio.signature.internal.slides;

class FontDescriptor {
    private String family;
    private String fullName;
    private String styleName;
    private boolean italic;

    public final String getFamily() {
        return this.family;
    }

    public final String getStyleName() {
        return this.styleName;
    }

    public final String getFullName() {
        return this.fullName;
    }

    public final boolean getIsItalic() {
        return this.italic;
    }
}
