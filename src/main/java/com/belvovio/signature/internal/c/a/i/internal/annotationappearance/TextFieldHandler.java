/*
 * Serializes text field annotations by filling in AnnotationHandler's hooks. When writing,
 * writeDerivedProperties emits five scalar settings as attributes, and writeTrailingProperties
 * emits size, value, plain text and default font as child elements. When reading, createModel
 * supplies an empty TextFieldElement, and readDerivedProperties reads both the attributes and the
 * child elements back onto a model under the same names, in the order they were written.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.AnnotationElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextFieldElement;

class TextFieldHandler extends AnnotationHandler
{
    @Override
    protected String getTypeName()
    {
        return "TextField";
    }

    @Override
    public boolean accepts(Element2 element)
    {
        return TypeHelper.is(element, TextFieldElement.class);
    }

    @Override
    protected void writeDerivedProperties(AnnotationElement model, WriteContext context)
    {
        TextFieldElement field = TypeHelper.as(model, TextFieldElement.class);

        // All five are attributes of the field's element: the rich-text flag, the maximum length,
        // the font colour as '#' ARGB hex, the multiline flag and the line height.
        context.getWriter().writeBooleanAttribute("IsRichText", field.isRichText());

        context.getWriter().writeIntAttribute("MaxLength", field.getMaxLength());

        context.getWriter().writeColorAttribute("FontColor", field.getFontColor());

        context.getWriter().writeBooleanAttribute("IsMultiline", field.isMultiline());

        context.getWriter().writeFloatAttribute("LineHeight", field.getLineHeight());
    }

    @Override
    protected void writeTrailingProperties(AnnotationElement model, WriteContext context)
    {
        TextFieldElement field = TypeHelper.as(model, TextFieldElement.class);

        // These are child elements, and writeFont also embeds the font bytes as a resource when
        // the context is enabled.
        context.getWriter().writeSize("Size", field.getSize());

        context.getWriter().writeString("Value", field.getValue());

        context.getWriter().writeString("PlainText", field.getPlainText());

        context.getWriter().writeFont("DefaultFont", field.getDefaultFont());
    }

    @Override
    protected void readDerivedProperties(AnnotationElement model, PropertyReader reader)
    {
        // Each property is set only when the reader finds it, so anything missing keeps the
        // model's existing value.
        TextFieldElement field = TypeHelper.as(model, TextFieldElement.class);

        boolean isRichText = false;
        boolean[] tempisRichText = {isRichText};
        if (reader.readBoolean("IsRichText", tempisRichText))
        {
            isRichText = tempisRichText[0];
            field.setRichText(isRichText);
        }

        int maxLength = 0;
        int[] tempmaxLength = {maxLength};
        if (reader.readInt("MaxLength", tempmaxLength))
        {
            maxLength = tempmaxLength[0];
            field.setMaxLength(maxLength);
        }

        Color2 fontColor = null;
        Color2[] tempfontColor = {fontColor};
        if (reader.readColor("FontColor", tempfontColor))
        {
            fontColor = tempfontColor[0];
            field.setFontColor(fontColor);
        }

        boolean isMultiline = false;
        boolean[] tempisMultiline = {isMultiline};
        if (reader.readBoolean("IsMultiline", tempisMultiline))
        {
            isMultiline = tempisMultiline[0];
            field.setMultiline(isMultiline);
        }

        float lineHeight = 0;
        float[] templineHeight = {lineHeight};
        if (reader.readFloat("LineHeight", templineHeight))
        {
            lineHeight = templineHeight[0];
            field.setLineHeight(lineHeight);
        }

        // The size is read into a fresh SizeF2 but applied to the field only when it was found.
        SizeF2 size = new SizeF2();
        SizeF2[] tempsize = {size};
        boolean hasSize = reader.readSizeObject("Size", tempsize);
        // the value read is copied back into the original size
        tempsize[0].copyTo(size);
        if (hasSize)
        {
            field.setSize(size);
        }

        String value = null;
        String[] tempvalue = {value};
        // Value and PlainText are read under the same names that writeTrailingProperties used for
        // them.
        if (reader.getString("Value", tempvalue))
        {
            value = tempvalue[0];
            field.setValue(value);
        }

        String plainText = null;
        String[] tempplainText = {plainText};
        if (reader.getString("PlainText", tempplainText))
        {
            plainText = tempplainText[0];
            field.setPlainText(plainText);
        }

        TextFont font = null;
        TextFont[] tempfont = {font};
        if (reader.readFont("DefaultFont", tempfont))
        {
            font = tempfont[0];
            field.setDefaultFont(font);
        }
    }

    @Override
    protected AnnotationElement createModel()
    {
        return new TextFieldElement();
    }
}
