/*
 * Mutable holder of text run flags (bold, italic, underlined, hidden) and a font element; the
 * flags can be set one at a time and reset clears them all together.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class TextStyleState {
    private boolean bold;
    private boolean italic;
    private boolean underlined;
    private boolean hidden;

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setItalic(boolean value) {
        italic = value;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean value) {
        bold = value;
    }

    public boolean getUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    private CopyableElement font;

    public CopyableElement getFont() {
        return font;
    }

    public void setFont(CopyableElement value) {
        font = value;
    }

    /**
     * Restores exactly the state of a newly constructed instance, because Java starts boolean
     * fields as false and references as null.
     */
    public void reset() {
        bold = false;
        italic = false;
        underlined = false;
        hidden = false;
        font = null;
    }
}
