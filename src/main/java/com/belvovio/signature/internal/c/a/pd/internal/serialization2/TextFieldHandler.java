/*
 * Serializes FreeTextField nodes as TextField elements on top of the shared field handling in
 * FieldHandler. writeSpecificAttributes emits IsRichText, MaxLength, FontColor, IsMultiline and
 * LineHeight as name/values. writeExtraAttributes adds Size, the Value and PlainText child
 * elements and a DefaultFont element. readSpecificAttributes reads all nine back and sets a
 * property only when its key was found, so anything missing keeps the value it had in the
 * FreeTextField from createField.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TextFieldHandler extends FieldHandler {
    @Override
    protected String getTagName() {
        return "TextField";
    }

    @Override
    public boolean canHandle(Node2 content) {
        return TypeConverter.is(content, FreeTextField.class);
    }

    @Override
    protected void writeSpecificAttributes(TextItem item, ElementWriter output) {
        // Each key is paired with an accessor whose name differs: IsRichText with isAlternate,
        // MaxLength with getRotation, FontColor with getFontKind and IsMultiline with isHidden;
        // readSpecificAttributes uses the matching setters.
        FreeTextField field = TypeConverter.as(item, FreeTextField.class);
        output.getAttributes().writeBoolEntry("IsRichText", field.isAlternate());
        output.getAttributes().writeIntField("MaxLength", field.getRotation());
        output.getAttributes().writeColor("FontColor", field.getFontKind());
        output.getAttributes().writeBoolEntry("IsMultiline", field.isHidden());
        output.getAttributes().writeFloatEntry("LineHeight", field.getLineSpacing());
    }

    @Override
    protected void writeExtraAttributes(TextItem item, ElementWriter output) {
        FreeTextField field = TypeConverter.as(item, FreeTextField.class);
        // Size is written from a duplicate of getPosition, Value from getFontName and PlainText
        // from getText. Value and PlainText go out as child elements, unlike the name/values
        // written above.
        output.getAttributes().writeSize("Size", field.getPosition().duplicate());
        output.getAttributes().writeStringEntry("Value", field.getFontName());
        output.getAttributes().writeStringEntry("PlainText", field.getText());
        output.getAttributes().writeFont("DefaultFont", field.getFont());
    }

    @Override
    protected void readSpecificAttributes(TextItem item, AttributeReader input) {
        FreeTextField field = TypeConverter.as(item, FreeTextField.class);
        boolean richTextDefault = false;
        boolean[] richTextHolder = new boolean[]{richTextDefault};
        // Every read below follows one pattern: a one-element holder receives the parsed value,
        // and the setter runs only if the try method reports the key as present, so an absent key
        // never overwrites the field's current value.
        boolean hasRichText = input.tryGetBoolean("IsRichText", richTextHolder);
        boolean isRichText = richTextHolder[0];
        if (hasRichText) {
            field.setAlternate(isRichText);
        }
        int maxLengthDefault = 0;
        int[] maxLengthHolder = new int[]{maxLengthDefault};
        boolean hasMaxLength = input.tryGetInt("MaxLength", maxLengthHolder);
        int maxLength = maxLengthHolder[0];
        if (hasMaxLength) {
            field.setRotation(maxLength);
        }
        Color2[] fontColorHolder = new Color2[]{null};
        boolean hasFontColor = input.tryGetColor("FontColor", fontColorHolder);
        Color2 fontColor = fontColorHolder[0];
        if (hasFontColor) {
            field.setFontKind(fontColor);
        }
        boolean multilineDefault = false;
        boolean[] multilineHolder = new boolean[]{multilineDefault};
        boolean hasMultiline = input.tryGetBoolean("IsMultiline", multilineHolder);
        boolean isMultiline = multilineHolder[0];
        if (hasMultiline) {
            field.setHidden(isMultiline);
        }
        float lineHeightDefault = 0.0f;
        float[] lineHeightHolder = new float[]{lineHeightDefault};
        boolean hasLineHeight = input.tryGetFloat("LineHeight", lineHeightHolder);
        float lineHeight = lineHeightHolder[0];
        if (hasLineHeight) {
            field.setLineSpacing(lineHeight);
        }
        SizeF2 size = new SizeF2();
        SizeF2[] sizeHolder = new SizeF2[]{size};
        boolean hasSize = input.tryGetSize("Size", sizeHolder);
        // The copy runs even when Size was absent; the value is applied only when hasSize is true.
        sizeHolder[0].copyTo(size);
        if (hasSize) {
            field.setPosition(size.duplicate());
        }
        String[] valueHolder = new String[]{null};
        // Value and PlainText are read with tryGetNamedString, while the other keys use typed try
        // methods.
        boolean hasValue = input.tryGetNamedString("Value", valueHolder);
        String fontName = valueHolder[0];
        if (hasValue) {
            field.setFontName(fontName);
        }
        String[] plainTextHolder = new String[]{null};
        boolean hasPlainText = input.tryGetNamedString("PlainText", plainTextHolder);
        String text = plainTextHolder[0];
        if (hasPlainText) {
            field.setText(text);
        }
        FontMetrics2[] fontHolder = new FontMetrics2[]{null};
        boolean hasFont = input.tryGetFont("DefaultFont", fontHolder);
        FontMetrics2 font = fontHolder[0];
        if (hasFont) {
            field.setFont(font);
        }
    }

    @Override
    protected TextItem createField() {
        return new FreeTextField();
    }
}
