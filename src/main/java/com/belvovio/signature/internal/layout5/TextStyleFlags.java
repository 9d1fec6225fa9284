/*
 * Holds a style identifier with bold, italic, underline, strike and outline-level settings. The
 * constructor sets the values; afterwards only italic, underline and strike can change, and only
 * to false. copy gives an independent instance, and isSameAs compares the formatting alone.
 */
package com.belvovio.signature.internal.layout5;

final class TextStyleFlags implements Cloneable {
    private int styleIdentifier;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private int outlineLevel;
    private boolean strike;

    TextStyleFlags(int styleIdentifier, boolean bold, boolean italic, boolean underline, int outlineLevel,
                   boolean strike) {
        // Only the value 4094 is rejected; any other identifier, negative ones included, is
        // accepted.
        if (styleIdentifier == 4094) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: styleIdentifier");
        }

        this.styleIdentifier = styleIdentifier;
        this.outlineLevel = outlineLevel;
        this.bold = bold;
        this.underline = underline;
        this.strike = strike;
        this.italic = italic;
    }

    final TextStyleFlags copy() {
        // All fields are primitives, so the field-by-field clone shares nothing with the source.
        return (TextStyleFlags) this.memberwiseClone();
    }

    public final boolean isSameAs(TextStyleFlags other) {
        // styleIdentifier is left out, so two flags with different identifiers but the same
        // formatting compare equal. A null other throws NullPointerException.
        return other.bold == this.bold && other.italic == this.italic && other.underline == this.underline && other.outlineLevel == this.outlineLevel && other.strike == this.strike;
    }

    final int getStyleIdentifier() {
        return this.styleIdentifier;
    }

    final boolean isBold() {
        return this.bold;
    }

    final boolean isItalic() {
        return this.italic;
    }

    // The argument is ignored; the flag is always cleared.
    final void clearItalic(boolean value) {
        this.italic = false;
    }

    final boolean isUnderline() {
        return this.underline;
    }

    // The argument is ignored; the flag is always cleared.
    final void clearUnderline(boolean value) {
        this.underline = false;
    }

    final int getOutlineLevel() {
        return this.outlineLevel;
    }

    final boolean isStrike() {
        return this.strike;
    }

    // The argument is ignored; the flag is always cleared.
    final void clearStrike(boolean value) {
        this.strike = false;
    }

    private Object memberwiseClone() {
        try {
            // Object.clone does not throw CloneNotSupportedException here because the class
            // implements Cloneable. The wrapper only satisfies the checked exception.
            return this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
