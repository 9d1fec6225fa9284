package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.curves.NameResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;

/**
 * Abstract class for text elements handling.
 */
public abstract class AbstractTextElement implements FontBuffer {

    /**
     * The context, layer and style record can each be replaced after construction through their
     * setters.
     */
    private PsdWriter context;
    private PsdLayer container;
    private NameResource styleRecord;

    /**
     * Initializes a new instance of the AbstractTextElement class.
     *
     * @param layerTarget Target layer.
     * @param ctxTarget Current context.
     */
    public AbstractTextElement(PsdLayer layerTarget, PsdWriter ctxTarget) {
        this.container = layerTarget;
        this.context = ctxTarget;
        // the last name resource of the layer is kept
        for (PsdHeader prnt : layerTarget.initializeRaster()) {
            // If the layer has no NameResource, styleRecord stays null and applyText then sets
            // only the layer name.
            if (TypeHelper.isInstanceOf(prnt, NameResource.class)) {
                this.styleRecord = (NameResource) prnt;
            }
        }
    }

    /**
     * Retrieves the text without a trailing null character.
     *
     * @return Human string.
     */
    @Override
    public String getPlainText() {
        // Text must be non-empty, since charAt(length - 1) throws on an empty string. Only one
        // trailing '\0' is removed, e.g. "ab\0" becomes "ab".
        String str = this.getText();
        if (CharConverter.areEqual(str.charAt(str.length() - 1), '\0')) {
            str = StringFormatter.substring(str, 0, str.length() - 1);
        }

        return str;
    }

    /**
     * Gets font used for this text block.
     */
    @Override
    public abstract Font getFont();

    /**
     * Gets color used for this text block.
     */
    @Override
    public abstract Color getColor();

    /**
     * Returns text as is in file.
     */
    @Override
    public abstract String getText();

    public abstract void setText(String value);

    /**
     * Gets the passed context.
     */
    public PsdWriter getContext() {
        return this.context;
    }

    /**
     * Sets the passed context.
     */
    public void setContext(PsdWriter value) {
        this.context = value;
    }

    /**
     * Gets the passed target layer.
     */
    public PsdLayer getContainer2() {
        return this.container;
    }

    /**
     * Sets the passed target layer.
     */
    public void setContainer(PsdLayer value) {
        this.container = value;
    }

    /**
     * Gets passed styled record container.
     */
    public NameResource getStyleRecord() {
        return this.styleRecord;
    }

    /**
     * Sets the passed styled record container.
     */
    public void setStyleRecord(NameResource value) {
        this.styleRecord = value;
    }

    /**
     * Gets string format for this text block.
     */
    public abstract StringFormat getStringFormat();

    /**
     * Draws a text.
     *
     * @param text      Text to draw.
     * @param point     Point to draw a text block at.
     * @param fontSize  Font size to use.
     * @param textColor Color to use.
     */
    @Override
    public abstract void drawText(String text, Point point, float fontSize, Color textColor);

    /**
     * Draws a text string.
     *
     * @param text Text to draw.
     */
    @Override
    public void draw(String text) {
        // Overloads without a point pass (-1, -1). Those without a size or color take them from
        // getFont() and getColor(), so getFont() must not return null for them.
        this.drawText(text, new Point(-1, -1), getFont().getSize(), getColor());
    }

    /**
     * Draws a text.
     *
     * @param text     Text to draw.
     * @param fontSize Font size to use.
     */
    @Override
    public void drawText(String text, float fontSize) {
        this.drawText(text, new Point(-1, -1), fontSize, getColor());
    }

    /**
     * Draws a text.
     *
     * @param text  Text to draw.
     * @param color Color to use.
     */
    @Override
    public void drawText(String text, Color color) {
        this.drawText(text, new Point(-1, -1), getFont().getSize(), color);
    }

    /**
     * Draws a text.
     *
     * @param text Text to draw.
     */
    @Override
    public void drawText(String text, float size, Color color) {
        this.drawText(text, new Point(-1, -1), size, color);
    }

    /**
     * Draws a text.
     *
     * @param text     Text to draw.
     * @param point    Point to draw a text block at.
     * @param fontSize Font size to use.
     */
    @Override
    public void drawText(String text, Point point, float fontSize) {
        this.drawText(text, point, fontSize, getColor());
    }

    /**
     * Draws a text.
     *
     * @param text  Text to draw.
     * @param point Point to draw a text block at.
     * @param color Color to use.
     */
    @Override
    public void drawText(String text, Point point, Color color) {
        this.drawText(text, point, getFont().getSize(), color);
    }

    /**
     * Draws a text.
     *
     * @param text  Text to draw.
     * @param point Point to draw a text block at.
     */
    @Override
    public void drawText(String text, Point point) {
        this.drawText(text, point, getFont().getSize(), getColor());
    }

    /**
     * Stores the text in the style record and as the raw layer name.
     *
     * @param encodedText Passed text string to spread.
     */
    protected void applyText(String encodedText) {
        if (this.styleRecord != null) {
            String text = encodedText;
            // For example, "abc" is stored as "abc\0", while "ab" is stored unchanged.
            if (text.length() % 2 == 1) {
                // pad to an even length
                text = StringFormatter.concat(text, '\0');
            }
            this.styleRecord.setName(text);
        }

        // The layer name always receives the unpadded text, even when there is no style record.
        this.container.setLayerNameRaw(encodedText);
    }
}
