package com.belvovio.signature.legacy.domain.stamps;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.BorderLine;
import com.belvovio.signature.legacy.domain.SignatureFont;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents a line in a stamp, whith text, borders, height, background color
 */
public class StampLine {

    /**
     * Get or set the height of the line on a stamp.
     */
    @Public
    public final int getHeight() {
        return height;
    }
    @Public
    public final void setHeight(int value) {
        height = value;
    }
    private int height;

    /**
     * Get or set Background Color of a single line..
     */
    @Public
    public final java.awt.Color getBackgroundColor() {
        // Reads through backgroundColorValue, so both getters see the same stored color.
        return Color.toJava(backgroundColorValue());
    }
    public Color backgroundColorValue() {
        return backgroundColor.Clone();
    }
    @Public
    public final void setBackgroundColor(java.awt.Color value) {
        setBackgroundColorValue(Color.fromJava(value));
    }
    void setBackgroundColorValue(Color value)
    {
        backgroundColor = value.Clone();
    }
    /**
     * Starts as new Color() and is replaced by initialize() during construction.
     */
    private Color backgroundColor = new Color();

    /**
     * Get or set the text to be printed on a stamp
     */
    @Public
    public final java.lang.String getText() {
        return text;
    }
    @Public
    public final void setText(java.lang.String value) {
        text = value;
    }
    private String text;

    /**
     * Get or set the Font of the text to be printed on a stamp
     */
    @Public
    public final SignatureFont getFont() {
        // Returns the stored SignatureFont itself, so changes made through it apply to this line.
        return font;
    }
    @Public
    public final void setFont(SignatureFont value) {
        font = value;
    }
    private SignatureFont font;

    @Public
    public final java.awt.Color getTextColor() {
        return Color.toJava(textColorValue());
    }
    public Color textColorValue() {
        return textColor.Clone();
    }
    @Public
    public final void setTextColor(java.awt.Color value) {
        setTextColorValue(Color.fromJava(value));
    }
    void setTextColorValue(Color value)
    {
        textColor = value.Clone();
    }
    private Color textColor = new Color();

    /**
     * Get or set the Line Bottom Content Intent for a single line on a stamp
     */
    @Public
    public final int getTextBottomIntent() {
        return textBottomIntent;
    }
    @Public
    public final void setTextBottomIntent(int value) {
        textBottomIntent = value;
    }
    private int textBottomIntent;

    /**
     * Get or set the Text Repeat Type
     */
    @Public
    public final int getTextRepeatType() {
        return textRepeatType;
    }
    @Public
    public final void setTextRepeatType(int value) {
        textRepeatType = value;
    }
    private int textRepeatType;

    /**
     * Get or set the Border on Stamp Exterior Circle.
     */
    @Public
    public final BorderLine getOuterBorder() {
        return outerBorder;
    }
    @Public
    public final void setOuterBorder(BorderLine value) {
        outerBorder = value;
    }
    private BorderLine outerBorder;

    @Public
    public final BorderLine getInnerBorder() {
        return innerBorder;
    }
    @Public
    public final void setInnerBorder(BorderLine value) {
            innerBorder = value;
    }
    private BorderLine innerBorder;

    /**
     * Get or set the Visibility of the line on a stamp
     */
    @Public
    public final boolean getVisible() {
        return visible;
    }
    @Public
    public final void setVisible(boolean value) {
        visible = value;
    }
    private boolean visible;

    /**
     * Initializes a new instance of the {@link StampLine} class.
     */
    @Public
    public StampLine() {
        // Defaults are visible, height 16, font size 14, bottom intent 3, both borders style 0
        // with weight 2, and no text repeat.
        initialize();
    }

    /**
     * Initializes a new instance of the {@link StampLine} class.
     *
     * @param text The text.
     */
    @Public
    public StampLine(String text) {
        // this() must run first to set the defaults; the given text then replaces the default
        // text.
        this();
        setText(text);
    }

    /**
     * Initializes this instance.
     */
    final void initialize() {
        // Each call replaces the font and both borders with new objects, so calling it again
        // resets the whole line.
        setVisible(true);
        setHeight(16);
        setBackgroundColorValue((Color.getTransparent()).Clone());
        setText(StringExtensions.Empty);
        setTextColorValue(Color.getBlack().Clone());
        setTextBottomIntent(3);
        // The font and each border must be set before the calls that follow read them back through
        // the getters; otherwise those calls would hit null.
        setFont(new SignatureFont());
        getFont().setFontSize(14F);
        setOuterBorder(new BorderLine());
        getOuterBorder().setStyle(0);
        getOuterBorder().setLineColor((Color.getTransparent()).Clone());
        getOuterBorder().setWeight(2d);
        setInnerBorder(new BorderLine());
        getInnerBorder().setStyle(0);
        getInnerBorder().setLineColor(Color.getTransparent().Clone());
        getInnerBorder().setWeight(2d);
        setTextRepeatType(StampTextRepeatType.None);
    }
}
