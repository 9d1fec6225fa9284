/*
 * A value that describes how a run of text is styled: four on/off flags plus an integer font
 * style. Two formats match when all five fields are equal; isSameAs compares them directly, and
 * equals compares them only after checking the objects' types. One factory copies every field from
 * a TextState, and the other builds a format from a font style alone with all flags off.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class TextFormat implements Equatable<TextFormat> {
    private boolean underline;
    private boolean strikeOut;
    private boolean superscript;
    private boolean subscript;
    /**
     * An integer style code that is copied as is and never interpreted in this class.
     */
    private int fontStyle;

    public final boolean isUnderline() {
        return this.underline;
    }

    /**
     * Unlike the other setters this one is package-private, so underline can only be changed from
     * within this package, as the factories do.
     */
    final void setUnderline(boolean value) {
        this.underline = value;
    }

    public final boolean getStrikeOut() {
        return this.strikeOut;
    }

    public final void setStrikeOut(boolean value) {
        this.strikeOut = value;
    }

    public final boolean isSuperscript() {
        return this.superscript;
    }

    public final void setSuperscript(boolean value) {
        this.superscript = value;
    }

    public final boolean isSubscript() {
        return this.subscript;
    }

    public final void setSubscript(boolean value) {
        this.subscript = value;
    }

    public final int getFontStyle() {
        return this.fontStyle;
    }

    public final void setFontStyle(int value) {
        this.fontStyle = value;
    }

    public final boolean isSameAs(TextFormat other) {
        // A null argument returns false rather than throwing.
        if (ObjectHelper.referenceEquals((Object) null, (Object) other)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        } else {
            return this.isUnderline() == other.isUnderline()
                    && this.getStrikeOut() == other.getStrikeOut()
                    && this.isSuperscript() == other.isSuperscript()
                    && this.isSubscript() == other.isSubscript()
                    && this.getFontStyle() == other.getFontStyle();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals((Object) null, obj)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        } else if (ObjectHelper.getType(obj) != ObjectHelper.getType(this)) {
            return false;
        } else {
            return this.isSameAs((TextFormat) obj);
        }
    }

    /**
     * Copies every field, so formats built from two TextStates with the same flags and style are
     * equal.
     */
    public static TextFormat fromTextState(TextState textState) {
        TextFormat formattedText = new TextFormat();
        formattedText.setUnderline(textState.isUnderline());
        formattedText.setStrikeOut(textState.getStrikeOut());
        formattedText.setSuperscript(textState.isSuperscript());
        formattedText.setSubscript(textState.isSubscript());
        formattedText.setFontStyle(textState.getFontStyle());
        return formattedText;
    }

    public static TextFormat fromFontStyle(int fontStyle) {
        TextFormat formattedText = new TextFormat();
        // The explicit false flags match a new TextFormat's defaults, so the result equals any
        // format that has no flags set and the same font style.
        formattedText.setUnderline(false);
        formattedText.setStrikeOut(false);
        formattedText.setSuperscript(false);
        formattedText.setSubscript(false);
        formattedText.setFontStyle(fontStyle);
        return formattedText;
    }
}
