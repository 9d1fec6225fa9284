/*
 * Load context of five text style flags; a new instance is italic only, with bold, underline,
 * strike and hidden all false.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings;

import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;

public class TextStyle extends LoadContext {

    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strike;
    private boolean hidden;

    /**
     * The accessors are final, so the constructor's setter calls can never reach a subclass
     * override while that subclass is still unbuilt.
     */
    public final boolean isBold() {
        return this.bold;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final boolean isItalic() {
        return this.italic;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final boolean isUnderline() {
        return this.underline;
    }

    public final void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public final boolean isStrike() {
        return this.strike;
    }

    public final void setStrike(boolean strike) {
        this.strike = strike;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Defaults go through the setters rather than field initializers; italic is the one flag set
     * to true.
     */
    public TextStyle() {
        this.setBold(false);
        this.setItalic(true);
        this.setUnderline(false);
        this.setStrike(false);
        this.setHidden(false);
    }
}
