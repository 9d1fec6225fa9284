/*
 * ExtendedLogFont that also copies the source's full name, style and script, and adds a
 * MetafileHeader design vector that starts null.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public final class FullLogFont extends ExtendedLogFont {
    private MetafileHeader designVector;

    public FullLogFont(ExtendedLogFont font) {
        super(font);
        this.setFullName(font.getFullName());
        this.setStyle(font.getStyle());
        this.setScript(font.getScript());
    }

    public MetafileHeader getDesignVector() {
        return designVector;
    }

    public void setDesignVector(MetafileHeader value) {
        designVector = value;
    }

    @Override
    public CloneableObject copy() {
        FullLogFont clone = (FullLogFont) super.copy();
        // designVector must be non-null here; it is copied so the clone shares neither the header
        // nor its entries array.
        clone.designVector = (MetafileHeader) designVector.copy();
        return clone;
    }
}
