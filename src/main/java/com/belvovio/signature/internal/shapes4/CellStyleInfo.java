/*
 * Gathers what a cell style needs when written out: an output name, a parent name, a number format
 * key, a font record and four flags for alignment, border, protection and pattern. applyStyle
 * resolves the names and the parent first, then compares the style with that parent or with the
 * owner's default style. initDxf instead sets a "Dxf" name with parent "Default" and compares
 * without resolving a parent.
 */
package com.belvovio.signature.internal.shapes4;

class CellStyleInfo {
    /**
     * Set only in resolveName, for an unnamed style whose parentIndex lies in the owner's style
     * list. While it is null, compareStyle flags a group only when the style sets that group
     * itself.
     */
    private Style parentStyle;
    private static final com.belvovio.signature.internal.lookup.ElementName normalLookup = new com.belvovio.signature.internal.lookup.ElementName("Normal");
    String numberFormat;
    Style style;
    boolean isDxf;
    boolean patternDiffers;
    boolean lockDiffers;
    boolean borderDiffers;
    boolean alignDiffers;
    FontRecord fontInfo;
    private String name;
    private String parentName;

    CellStyleInfo(Style style) {
        this.style = style;
        this.parentStyle = null;
    }

    // The built-in "Normal" style is written out under the name "Default".
    private boolean resolveName(Style style, int index) {
        // The result becomes forceAll in applyStyle, so a style matched as Normal has all four
        // groups flagged as differing.
        boolean isNormal = false;
        if (style.getName() != null) {
            this.name = style.getName();
            switch (normalLookup.indexOf(this.name)) {
                case 0:
                    isNormal = true;
                    this.name = "Default";
            }
        } else {
            // An unnamed style is named "ce" followed by the column label of index. It gets a
            // parent only when parentIndex falls inside the owner's style count.
            this.name = "ce" + ColumnLabels.label(index);
            if (style.parentIndex >= 0 && style.parentIndex >= 0 && style.parentIndex < style.getOwner().getStyles().getCount()) {
                this.parentStyle = style.getOwner().getStyles().get(style.parentIndex);
                switch (normalLookup.indexOf(this.parentStyle.getName())) {
                    case 0:
                        this.setParentName("Default");
                        break;
                    default:
                        this.setParentName(this.parentStyle.getName());
                }
            }
        }

        return isNormal;
    }

    /**
     * Alignment, protection and pattern differ when the style sets that group itself. Failing
     * that, and only when there is a parent, they differ when the style's values are unlike the
     * parent's (if the parent sets the group) or unlike the owner's default style (if not).
     */
    private void compareStyle(Style style, boolean forceAll) {
        Style defaultStyle = style.getOwner().getDefaultStyle();
        if (style.isFontSet()) {
            this.fontInfo = new FontRecord(style.getFont());
        } else if (this.parentStyle != null && style.getFontSource() != null) {
            Font font;
            if (this.parentStyle.isFontSet()) {
                font = this.parentStyle.getFont();
            } else {
                font = style.getOwner().getDefaultFont();
            }

            if (style.getFont().getChangedFlags() != 0 && !style.getFont().isSameAs(font, style.getOwner().getSettings(), style.getOwner().getSettings())) {
                this.fontInfo = new FontRecord(style.getFont());
            }
        }

        this.style = style;
        // These one-element arrays receive the format index and the format text as output values
        // from getNumberFormat.
        int[] index = new int[]{0};
        String[] dataFormat = new String[]{null};
        style.getNumberFormat(index, dataFormat);
        int numberIndex = index[0];
        String customFormat = dataFormat[0];
        if (style.isNumberSet()) {
            // The key is "N" plus the index, so format 14 gives "N14". A format the style does not
            // set itself is keyed only when its index differs from the parent's number.
            this.numberFormat = "N" + numberIndex;
        } else if (this.parentStyle != null && numberIndex != this.parentStyle.getNumber()) {
            this.numberFormat = "N" + numberIndex;
        }

        if (forceAll) {
            this.alignDiffers = true;
            this.borderDiffers = true;
            this.lockDiffers = true;
            this.patternDiffers = true;
        } else {
            this.alignDiffers = this.style.isAlignmentSet();
            if (!this.alignDiffers && this.parentStyle != null) {
                Style baseStyle;
                if (this.parentStyle.isAlignmentSet()) {
                    baseStyle = this.parentStyle;
                } else {
                    baseStyle = defaultStyle;
                }

                if (style.getHorizontalAlignment() != baseStyle.getHorizontalAlignment() || style.getIndentLevel() != baseStyle.getIndentLevel() || style.getVerticalAlignment() != baseStyle.getVerticalAlignment() || style.isTextWrapped() != baseStyle.isTextWrapped() || style.getShrinkToFit() != baseStyle.getShrinkToFit() || style.getRotationAngle() != baseStyle.getRotationAngle() || style.getTextDirection() != baseStyle.getTextDirection()) {
                    this.alignDiffers = true;
                }
            }

            this.borderDiffers = this.style.isBorderSet();
            // Borders use a different rule: when the style does not set its borders, they count as
            // differing only if the parent sets none and the style still has some.
            if (!this.borderDiffers && this.parentStyle != null && !this.parentStyle.isBorderSet() && style.hasBorders()) {
                this.borderDiffers = true;
            }

            this.lockDiffers = this.style.isProtectionSet();
            if (!this.lockDiffers && this.parentStyle != null) {
                Style baseStyle;
                if (this.parentStyle.isProtectionSet()) {
                    baseStyle = this.parentStyle;
                } else {
                    baseStyle = defaultStyle;
                }

                if (style.isLocked() != baseStyle.isLocked() || style.isFormulaHidden() != baseStyle.isFormulaHidden()) {
                    this.lockDiffers = true;
                }
            }

            this.patternDiffers = this.style.isPatternSet();
            if (!this.patternDiffers && this.parentStyle != null) {
                Style baseStyle;
                if (this.parentStyle.isPatternSet()) {
                    baseStyle = this.parentStyle;
                } else {
                    baseStyle = defaultStyle;
                }

                if (style.getPattern() != baseStyle.getPattern()) {
                    this.patternDiffers = true;
                }
            }

        }
    }

    void applyStyle(int index) {
        this.compareStyle(this.style, this.resolveName(this.style, index));
    }

    void initDxf(int index) {
        this.name = "Dxf" + index;
        this.parentName = "Default";
        this.isDxf = true;
        this.compareStyle(this.style, false);
    }

    String getName() {
        return this.name;
    }

    String getParentName() {
        return this.parentName;
    }

    void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
