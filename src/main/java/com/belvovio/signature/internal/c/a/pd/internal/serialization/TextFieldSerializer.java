package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;

/**
 * Serializes form text fields as "TextField" elements, building on WidgetSerializer's field
 * handling. When writing, the values are split between attributes (the rich-text and multiline
 * flags, maximum length, font color and line height) and child elements (size, value, plain text
 * and default font). When reading, all eight values are pulled back in a single method, and each
 * property is set only when its value is present. Absent values therefore keep the defaults of the
 * FormTextField that createField returns.
 */
public class TextFieldSerializer extends WidgetSerializer
{

	@Override
	protected String elementName()
	{
		return "TextField";
	}

	@Override
	public boolean matches(ApsNode node)
	{
		return node instanceof FormTextField;
	}

	@Override
	protected void writeFieldAttributes(RenderElement child, SerializationContext context)
	{
		FormTextField textField = TypeConverter.as(child, FormTextField.class);

		// The boolean, color and float overloads of the writer produce attributes, so all five
		// values here end up as attributes of the field element.
		context.getWriter().write("IsRichText", textField.isRichText());
		context.getWriter().writeAttribute("MaxLength", textField.getMaxLength());
		context.getWriter().write("FontColor", textField.getFontColor());
		context.getWriter().write("IsMultiline", textField.isMultiline());
		context.getWriter().write("LineHeight", textField.getLineHeight());
	}

	@Override
	protected void writeFieldChildren(RenderElement child, SerializationContext context)
	{
		FormTextField textField = TypeConverter.as(child, FormTextField.class);

		// The size is duplicated, so the written value is a separate copy of the field's size.
		context.getWriter().write("Size", textField.getSize().duplicate());
		// Value and PlainText each become an element holding encoded text.
		context.getWriter().write("Value", textField.getValue());
		context.getWriter().write("PlainText", textField.getPlainText());
		// The default font is written through the TextStyle overload. When font embedding is on,
		// its font bytes go into the resource cache.
		context.getWriter().write("DefaultFont", textField.getDefaultFont());
	}

	@Override
	protected void readFieldAttributes(RenderElement child, ApsContentParser reader)
	{
		FormTextField textField = TypeConverter.as(child, FormTextField.class);

		boolean isRichText = false;
		// Each read fills a one-element array that acts as an out parameter; the property is
		// assigned only when the read reports success.
		boolean[] richTextVar = new boolean[]{isRichText};
		if (reader.readBoolean("IsRichText", richTextVar))
		{
			isRichText = richTextVar[0];
			textField.setRichText(isRichText);
		}
		int maxLength = 0;
		int[] maxLengthVar = new int[]{maxLength};
		if (reader.readInt("MaxLength", maxLengthVar))
		{
			maxLength = maxLengthVar[0];
			textField.setMaxLength(maxLength);
		}
		DrColor fontColor = null;
		DrColor[] fontColorVar = new DrColor[]{fontColor};
		if (reader.readColor("FontColor", fontColorVar))
		{
			fontColor = fontColorVar[0];
			textField.setFontColor(fontColor);
		}
		boolean isMultiline = false;
		boolean[] multilineVar = new boolean[]{isMultiline};
		if (reader.readBoolean("IsMultiline", multilineVar))
		{
			isMultiline = multilineVar[0];
			textField.setMultiline(isMultiline);
		}
		float lineHeight = 0;
		float[] lineHeightVar = new float[]{lineHeight};
		if (reader.readFloat("LineHeight", lineHeightVar))
		{
			lineHeight = lineHeightVar[0];
			textField.setLineHeight(lineHeight);
		}

		SizeF2 size = new SizeF2();
		SizeF2[] sizeVar = new SizeF2[]{size};
		boolean hasSize = reader.readSize("Size", sizeVar);
		// The size is copied out of its holder unconditionally but applied only when it was found.
		sizeVar[0].cloneTo(size);
		if (hasSize)
		{
			textField.setSize(size.duplicate());
		}
		String value = null;
		String[] valueVar = new String[]{value};
		if (reader.readText("Value", valueVar))
		{
			value = valueVar[0];
			textField.setValue(value);
		}
		String plainText = null;
		String[] plainTextVar = new String[]{plainText};
		if (reader.readText("PlainText", plainTextVar))
		{
			plainText = plainTextVar[0];
			textField.setPlainText(plainText);
		}
		TextStyle defaultFont = null;
		TextStyle[] defaultFontVar = new TextStyle[]{defaultFont};
		if (reader.readFont("DefaultFont", defaultFontVar))
		{
			defaultFont = defaultFontVar[0];
			textField.setDefaultFont(defaultFont);
		}

	}

	@Override
	protected RenderElement createField()
	{
		// Returns an empty field, which readFieldAttributes then fills in.
		return new FormTextField();
	}
}
