/*
 * Holds the style of one table cell: text height and alignment, a text color, a fill color and its
 * enabled flag, six numbered groups of line weight, visibility flag and color value, a frame style
 * and a list of paragraph styles. Every short field except cellAlignment starts at a sentinel, and
 * its getter turns that sentinel into null so callers can tell an unset value from a real one. The
 * frame style and paragraph list are plain references set and read through paired accessors.
 */
package com.belvovio.signature.internal.c.a.a.e.c.b.style;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/// Cell style object.
/// 
public class TableCellStyle {
    /// -32768 marks a value that is not set; its getter then returns null.
    private short textColor = (short) 32768;
    /**
     * The cast (short) 32768 overflows the short range, whose top is 32767, and wraps to -32768,
     * which is why the getters test against -32768.
     */
    private short cellFillColor = (short) 32768;
    private short backgroundColorEnabled = (short) 32768;
    /**
     * Fields ending in 1 to 6 form six groups of line weight, visibility flag and color value,
     * each read through the getter with the same number.
     */
    private short lineWeight1 = (short) 32768;
    private short visibilityFlag1 = (short) 32768;
    private short colorValue1 = (short) 32768;
    private short lineWeight2 = (short) 32768;
    private short visibilityFlag2 = (short) 32768;
    private short colorValue2 = (short) 32768;
    private short lineWeight3 = (short) 32768;
    private short visibilityFlag3 = (short) 32768;
    private short colorValue3 = (short) 32768;
    private short lineWeight4 = (short) 32768;
    private short visibilityFlag4 = (short) 32768;
    private short colorValue4 = (short) 32768;
    private short lineWeight5 = (short) 32768;
    private short visibilityFlag5 = (short) 32768;
    private short colorValue5 = (short) 32768;
    private short lineWeight6 = (short) 32768;
    private short visibilityFlag6 = (short) 32768;
    private short colorValue6 = (short) 32768;
    /**
     * No sentinel here: textHeight and cellAlignment default to 0 and their getters return them as
     * they are, so a 0 can't be told from an unset value.
     */
    private double textHeight;
    private short cellAlignment;
    /**
     * Both references default to null and stay null until their setters are called.
     */
    private TextFrameStyle frameStyle;
    private ItemList2<ParagraphStyle> paragraphStyles;

    @EntityLabel(value = "getTextHeight")
    public final double getTextHeight() {
        return this.textHeight;
    }

    @EntityLabel(value = "getCellAlignment")
    public final short getCellAlignment() {
        return this.cellAlignment;
    }

    @EntityLabel(value = "getTextColor")
    public final Short getTextColor() {
        // The short is widened to int for the comparison, so a stored -32768 matches and yields
        // null, while any other value, 0 included, goes on to be returned.
        if (-32768 == this.textColor) {
            return null;
        }

        // Autoboxed to Short; a stored 5, for example, comes back as Short 5.
        return this.textColor;
    }

    @EntityLabel(value = "getCellFillColor")
    public final Short getCellFillColor() {
        if (-32768 == this.cellFillColor) {
            return null;
        }

        return this.cellFillColor;
    }

    /**
     * Same sentinel rule; the flag is handed back as a raw short, not a boolean.
     */
    @EntityLabel(value = "getFlagForWhetherBackgroundColorIsEnabled")
    public final Short getFlagForWhetherBackgroundColorIsEnabled() {
        if (-32768 == this.backgroundColorEnabled) {
            return null;
        }

        return this.backgroundColorEnabled;
    }

    /**
     * Group 1 getters; each of the 18 group getters down to getColorValue6 applies the same -32768
     * check to its own field.
     */
    @EntityLabel(value = "getLineWeight1")
    public final Short getLineWeight1() {
        if (-32768 == this.lineWeight1) {
            return null;
        }

        return this.lineWeight1;
    }

    @EntityLabel(value = "getVisibilityFlag1")
    public final Short getVisibilityFlag1() {
        if (-32768 == this.visibilityFlag1) {
            return null;
        }

        return this.visibilityFlag1;
    }

    @EntityLabel(value = "getColorValue1")
    public final Short getColorValue1() {
        if (-32768 == this.colorValue1) {
            return null;
        }

        return this.colorValue1;
    }

    @EntityLabel(value = "getLineWeight2")
    public final Short getLineWeight2() {
        if (-32768 == this.lineWeight2) {
            return null;
        }

        return this.lineWeight2;
    }

    @EntityLabel(value = "getVisibilityFlag2")
    public final Short getVisibilityFlag2() {
        if (-32768 == this.visibilityFlag2) {
            return null;
        }

        return this.visibilityFlag2;
    }

    @EntityLabel(value = "getColorValue2")
    public final Short getColorValue2() {
        if (-32768 == this.colorValue2) {
            return null;
        }

        return this.colorValue2;
    }

    @EntityLabel(value = "getLineWeight3")
    public final Short getLineWeight3() {
        if (-32768 == this.lineWeight3) {
            return null;
        }

        return this.lineWeight3;
    }

    @EntityLabel(value = "getVisibilityFlag3")
    public final Short getVisibilityFlag3() {
        if (-32768 == this.visibilityFlag3) {
            return null;
        }

        return this.visibilityFlag3;
    }

    @EntityLabel(value = "getColorValue3")
    public final Short getColorValue3() {
        if (-32768 == this.colorValue3) {
            return null;
        }

        return this.colorValue3;
    }

    @EntityLabel(value = "getLineWeight4")
    public final Short getLineWeight4() {
        if (-32768 == this.lineWeight4) {
            return null;
        }

        return this.lineWeight4;
    }

    @EntityLabel(value = "getVisibilityFlag4")
    public final Short getVisibilityFlag4() {
        if (-32768 == this.visibilityFlag4) {
            return null;
        }

        return this.visibilityFlag4;
    }

    @EntityLabel(value = "getColorValue4")
    public final Short getColorValue4() {
        if (-32768 == this.colorValue4) {
            return null;
        }

        return this.colorValue4;
    }

    /**
     * As in every group, -32768 itself can never be returned: it always reads as null.
     */
    @EntityLabel(value = "getLineWeight5")
    public final Short getLineWeight5() {
        if (-32768 == this.lineWeight5) {
            return null;
        }

        return this.lineWeight5;
    }

    @EntityLabel(value = "getVisibilityFlag5")
    public final Short getVisibilityFlag5() {
        if (-32768 == this.visibilityFlag5) {
            return null;
        }

        return this.visibilityFlag5;
    }

    @EntityLabel(value = "getColorValue5")
    public final Short getColorValue5() {
        if (-32768 == this.colorValue5) {
            return null;
        }

        return this.colorValue5;
    }

    @EntityLabel(value = "getLineWeight6")
    public final Short getLineWeight6() {
        if (-32768 == this.lineWeight6) {
            return null;
        }

        return this.lineWeight6;
    }

    @EntityLabel(value = "getVisibilityFlag6")
    public final Short getVisibilityFlag6() {
        if (-32768 == this.visibilityFlag6) {
            return null;
        }

        return this.visibilityFlag6;
    }

    @EntityLabel(value = "getColorValue6")
    public final Short getColorValue6() {
        if (-32768 == this.colorValue6) {
            return null;
        }

        return this.colorValue6;
    }

    /// <summary>
    /// Gets the text frame style.
    /// </summary>
    public final TextFrameStyle getFrameStyle() {
        // Returns the stored reference, not a copy, so edits to the returned style change this
        // cell style too.
        return this.frameStyle;
    }

    public final void setFrameStyle(TextFrameStyle value) {
        // Keeps the caller's object; null is accepted and is then returned by getFrameStyle.
        this.frameStyle = value;
    }

    /// <summary>
    /// Gets the paragraph styles.
    /// </summary>
    public final ItemList2<ParagraphStyle> getParagraphStyles() {
        // Returns the held list itself, or null if setParagraphStyles was never called.
        return this.paragraphStyles;
    }

    public final void setParagraphStyles(ItemList2<ParagraphStyle> value) {
        // Stores the reference as given, so later changes the caller makes to that list show
        // through getParagraphStyles.
        this.paragraphStyles = value;
    }
}
