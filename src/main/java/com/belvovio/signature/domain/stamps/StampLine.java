package com.belvovio.signature.domain.stamps;

import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.SignatureFont;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents a line in a stamp, with text, borders, height and background color.
 */
public class StampLine {

    private int height;
    private Color backgroundColor = new Color();
    private String text;
    private SignatureFont font;
    private Color textColor = new Color();
    private int textBottomIntent;
    private int textRepeatType;
    private Border outerBorder;
    private Border innerBorder;
    private boolean visible;

    /**
     * Initializes a new instance of the {@link StampLine} class: visible, 16 high, transparent
     * background, empty black text in a 14 point font raised 3 from the bottom, no text repeat,
     * and outer and inner borders of weight 2 in the transparent colour, so no border shows until
     * a colour is given.
     */
    @Public
    public StampLine() {
        setVisible(true);
        setHeight(16);
        setNativeBackgroundColor(Color.getTransparent());
        setText(StringExtensions.Empty);
        setNativeTextColor(Color.getBlack());
        setTextBottomIntent(3);
        setTextRepeatType(0);
        setFont(new SignatureFont());
        getFont().setSize(14);
        setOuterBorder(createBorder());
        setInnerBorder(createBorder());
    }

    /**
     * Initializes a new instance of the {@link StampLine} class with the defaults and the given text.
     *
     * @param text The text.
     */
    @Public
    public StampLine(String text) {
        this();
        setText(text);
    }

    private static Border createBorder() {
        Border border = new Border();
        border.setDashStyle(0);
        border.setNativeColor(Color.getTransparent());
        border.setWeight(2d);
        return border;
    }

    /**
     * Gets the height of the line on a stamp.
     */
    @Public
    public final int getHeight() {
        return height;
    }

    /**
     * Sets the height of the line on a stamp.
     */
    @Public
    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Gets the background color of the line.
     */
    @Public
    public final java.awt.Color getBackgroundColor() {
        return Color.toJava(getNativeBackgroundColor());
    }

    /**
     * Sets the background color of the line.
     */
    @Public
    public final void setBackgroundColor(java.awt.Color value) {
        setNativeBackgroundColor(Color.fromJava(value));
    }

    public Color getNativeBackgroundColor() {
        return backgroundColor.Clone();
    }

    void setNativeBackgroundColor(Color value) {
        backgroundColor = value.Clone();
    }

    /**
     * Gets the text printed on the line.
     */
    @Public
    public final String getText() {
        return text;
    }

    /**
     * Sets the text printed on the line.
     */
    @Public
    public final void setText(String value) {
        text = value;
    }

    /**
     * Gets the font of the text. The stored font itself is returned, so changes made through it
     * apply to this line.
     */
    @Public
    public final SignatureFont getFont() {
        return font;
    }

    /**
     * Sets the font of the text.
     */
    @Public
    public final void setFont(SignatureFont value) {
        font = value;
    }

    /**
     * Gets the color of the text.
     */
    @Public
    public final java.awt.Color getTextColor() {
        return Color.toJava(getNativeTextColor());
    }

    /**
     * Sets the color of the text.
     */
    @Public
    public final void setTextColor(java.awt.Color value) {
        setNativeTextColor(Color.fromJava(value));
    }

    public Color getNativeTextColor() {
        return textColor.Clone();
    }

    void setNativeTextColor(Color value) {
        textColor = value.Clone();
    }

    /**
     * Gets how far the text is raised from the bottom of the line.
     */
    @Public
    public final int getTextBottomIntent() {
        return textBottomIntent;
    }

    /**
     * Sets how far the text is raised from the bottom of the line.
     */
    @Public
    public final void setTextBottomIntent(int value) {
        textBottomIntent = value;
    }

    /**
     * Gets how the text is repeated along the line (0 means no repeat).
     */
    @Public
    public final int getTextRepeatType() {
        return textRepeatType;
    }

    /**
     * Sets how the text is repeated along the line (0 means no repeat).
     */
    @Public
    public final void setTextRepeatType(int value) {
        textRepeatType = value;
    }

    /**
     * Gets the outer border of the line.
     */
    @Public
    public final Border getOuterBorder() {
        return outerBorder;
    }

    /**
     * Sets the outer border of the line.
     */
    @Public
    public final void setOuterBorder(Border value) {
        outerBorder = value;
    }

    /**
     * Gets the inner border of the line.
     */
    @Public
    public final Border getInnerBorder() {
        return innerBorder;
    }

    /**
     * Sets the inner border of the line.
     */
    @Public
    public final void setInnerBorder(Border value) {
        innerBorder = value;
    }

    /**
     * Gets whether the line is drawn.
     */
    @Public
    public final boolean getVisible() {
        return visible;
    }

    /**
     * Sets whether the line is drawn.
     */
    @Public
    public final void setVisible(boolean value) {
        visible = value;
    }
}
