/*
 * Serializes TextStyle2 shapes as TextField widget elements by filling in the hooks WidgetHandler
 * declares. canHandle selects the shapes this handler takes, and createElement supplies a fresh
 * TextStyle2 for reading. On export, scalar properties go out as attributes and Size, Value,
 * PlainText and DefaultFont as child elements. On import, readSpecificProperties reads both groups
 * back and sets only the values that were found.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.nodes.Element2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle2;

/**
 * Serialization handler of TextField widget annotation.
 */
class TextFieldHandler extends WidgetHandler {

    // protected functions -------------------------------------------------------------------------------------------

    /**
     * Gets TextField element name.
     *
     * @return TextField
     */
    @Override
    protected String getElementName() {
        // This name is the element tag TextField shapes are written under.
        return "TextField";
    }

    // public functions ----------------------------------------------------------------------------------------------

    /**
     * Returns <value>true</value> if this handler can serialize <code>TextStyle</code>
     * annotation element, <value>false</value> otherwise.
     *
     * @param shape Shape object to serialize.
     * @return Can handle the shape object.
     */
    @Override
    public boolean canHandle(PathElement shape) {
        // Only TextStyle2 instances pass this check, so the casts in the other overrides assume
        // that type.
        return TypeUtils.isInstanceOf(shape, TextStyle2.class);
    }

    // protected functions -------------------------------------------------------------------------------------------

    /**
     * Serializes TextStyle specific properties.
     *
     * @param shape   Shape object.
     * @param context Serialization context.
     */
    @Override
    protected void writeSpecificProperties(Element2 shape, ExportContext context) {
        TextStyle2 wxTextField = TypeUtils.castTo(shape, TextStyle2.class);
        // Each attribute maps to a property with a differently named accessor: IsRichText to
        // isAlternate, MaxLength to getIndex, FontColor to getAlignment, IsMultiline to isVisible4
        // and LineHeight to getOpacity3. readSpecificProperties uses the matching setters, so any
        // rename must change both sides.
        context.getWriter().writeBoolAttribute("IsRichText", wxTextField.isAlternate());
        context.getWriter().writeIntAttribute("MaxLength", wxTextField.getIndex());
        context.getWriter().writeColorAttribute("FontColor", wxTextField.getAlignment());
        context.getWriter().writeBoolAttribute("IsMultiline", wxTextField.isVisible4());
        context.getWriter().writeFloatAttribute("LineHeight", wxTextField.getOpacity3());
    }

    /**
     * Serializes TextStyle child properties.
     *
     * @param shape   Shape object.
     * @param context Serialization context.
     */
    @Override
    protected void writeChildProperties(Element2 shape, ExportContext context) {
        TextStyle2 wxTextField = TypeUtils.castTo(shape, TextStyle2.class);
        // These four are written as child elements rather than attributes, and Size comes from
        // getSpacing.
        context.getWriter().writeSizeElement("Size", wxTextField.getSpacing());
        context.getWriter().writeStringElement("Value", wxTextField.getText());
        context.getWriter().writeStringElement("PlainText", wxTextField.getActiveText());
        context.getWriter().writeFontElement("DefaultFont", wxTextField.getFont());
    }

    /**
     * Reads TextField specific properties.
     *
     * @param shape  Shape object.
     * @param reader Shape attribute reader.
     */
    @Override
    protected void readSpecificProperties(Element2 shape, ShapeAttributeReader reader) {
        TextStyle2 wxShape = TypeUtils.castTo(shape, TextStyle2.class);

        // Every property is optional on import. Each read fills a one-element array and reports
        // success, and the setter runs only on success, so a missing attribute leaves the value
        // set in TextStyle2's constructor.
        final boolean[] isRichTextOut = {false};
        final boolean isRichTextRet = reader.readBoolean("IsRichText", isRichTextOut);
        final boolean isRichText = isRichTextOut[0];
        if (isRichTextRet) {
            wxShape.setAlternate(isRichText);
        }
        final int[] maxLengthOut = {0};
        final boolean maxLengthRet = reader.readInt("MaxLength", maxLengthOut);
        final int maxLength = maxLengthOut[0];
        if (maxLengthRet) {
            wxShape.setIndex(maxLength);
        }
        final Color2[] fontColorOut = {null};
        final boolean fontColorRet = reader.readColor("FontColor", fontColorOut);
        final Color2 fontColor = fontColorOut[0];
        if (fontColorRet) {
            wxShape.setAlignment(fontColor);
        }
        final boolean[] isMultilineOut = {false};
        final boolean isMultilineRet = reader.readBoolean("IsMultiline", isMultilineOut);
        final boolean isMultiline = isMultilineOut[0];
        if (isMultilineRet) {
            wxShape.setVisible4(isMultiline);
        }
        final float[] lineHeightOut = {0};
        final boolean lineHeightRet = reader.readFloat("LineHeight", lineHeightOut);
        final float lineHeight = lineHeightOut[0];
        if (lineHeightRet) {
            wxShape.setOpacity3(lineHeight);
        }
        // The size slot starts out holding size itself and is copied back afterwards, so size
        // holds the read value whether readSize filled it in place or replaced the slot.
        final FloatSize size = new FloatSize();
        final FloatSize[] sizeOut = {size};
        final boolean sizeRet = reader.readSize("Size", sizeOut);
        sizeOut[0].copyTo(size);
        if (sizeRet) {
            wxShape.setSpacing(size);
        }
        final String[] valueOut = {null};
        final boolean valueRet = reader.readStringOrDefault("Value", valueOut);
        final String value = valueOut[0];
        if (valueRet) {
            wxShape.setText(value);
        }
        final String[] plainTextOut = {null};
        final boolean plainTextRet = reader.readStringOrDefault("PlainText", plainTextOut);
        final String plainText = plainTextOut[0];
        if (plainTextRet) {
            wxShape.setActiveText(plainText);
        }
        final FontInfo[] fontOut = {null};
        final boolean fontRet = reader.readFont("DefaultFont", fontOut);
        final FontInfo font = fontOut[0];
        if (fontRet) {
            wxShape.setFont(font);
        }
    }

    /**
     * Creates TextField element.
     *
     * @return TextField element.
     */
    @Override
    protected Element2 createElement() {
        // Supplies the empty TextStyle2 that readSpecificProperties later fills in.
        return new TextStyle2();
    }
}
