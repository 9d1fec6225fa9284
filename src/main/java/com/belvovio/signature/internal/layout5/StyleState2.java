/*
 * Holds the bold, italic, underline and kerning flags plus shading and tab-stop objects. The
 * shading and tab-stop objects are created lazily, so their getters never return null.
 */
package com.belvovio.signature.internal.layout5;

final class StyleState2 implements Cloneable {
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean kerning;
    private ShapeProperties10 shadingData;
    private TextProperties tabStops;

    /**
     * clone copies the flags and references. The two nested objects are then deep-copied so the
     * copy and the original do not share them. A null field stays null in the copy.
     */
    final StyleState2 copy() {
        StyleState2 result = (StyleState2) memberwiseClone();
        if (shadingData != null) {
            result.shadingData = shadingData.deepClone();
        }

        if (tabStops != null) {
            result.tabStops = tabStops.deepCopy();
        }

        return result;
    }

    final boolean isBold() {
        return bold;
    }

    final void setBold(boolean value) {
        bold = value;
    }

    final boolean isItalic() {
        return italic;
    }

    final void setItalic(boolean value) {
        italic = value;
    }

    final boolean isUnderline() {
        return underline;
    }

    final void setUnderline(boolean value) {
        underline = value;
    }

    final boolean isKerning() {
        return kerning;
    }

    final void setKerning(boolean value) {
        kerning = value;
    }

    final ShapeProperties10 getShadingData() {
        if (shadingData == null) {
            shadingData = new ShapeProperties10();
        }

        return shadingData;
    }

    final TextProperties getTabStops() {
        if (tabStops == null) {
            tabStops = new TextProperties();
        }

        return tabStops;
    }

    /**
     * The class implements Cloneable, so clone should not throw here. If it does, the checked
     * exception is rethrown as IllegalStateException.
     */
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
