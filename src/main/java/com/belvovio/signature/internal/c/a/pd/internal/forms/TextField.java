/*
 * Text form widget that copies its settings from a FormTextField and builds its appearance stream
 * in the constructor. writeFieldEntries emits the field entries and points /AP /N at that
 * appearance, and writeChildObjects writes the appearance object itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.font3.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;

class TextField extends WidgetAnnotation2
{
	private final boolean richText;
	private final String value;
	private final TextStyle textFont;
	private final DrColor textColor;
	private final int maxLength;
	private final String richValue;

	private AppearanceStream appearance;

	// Field flags
	private static final int NO_FLAGS = 0;

	private static final byte FONT_SIZE = 12;
	/**
	 * Bit 25 of the field flags, value 1 << 25 = 33554432, set only for rich text.
	 */
	private static final byte RICH_TEXT_BIT = 25;
	private static final char[] LINE_BREAKS = new char[] { '\n', '\r' };

	public TextField(PdfPage parent, FormTextField field)
	{
		super(parent, field);

		richText = field.isRichText();
		value = field.getValue();
		textFont = field.getFont();
		textColor = field.getTextColor();
		maxLength = field.getMaxLength();
		richValue = field.getRichValue();

		// Must run last, since it reads textColor, textFont and richValue assigned above.
		buildAppearance();
	}

	@Override
	protected int getFieldType()
	{
		return FieldType.TEXT;
	}

	@Override
	protected int getFlags()
	{
		int flags = NO_FLAGS;

		flags |= (richText ? 1 : 0) << RICH_TEXT_BIT;
		flags |= super.getFlags();

		return flags;
	}

	@Override
	protected void writeFieldEntries(PdfWriter writer)
	{
		// A max length of 0 means no /MaxLen entry.
		if (maxLength != 0)
		{
			writer.writeNumberEntry("/MaxLen", maxLength);
		}

		// Plain fields get /DA and, for non-empty text, /DV; rich fields with non-empty text get
		// /RV and a fixed 12-point /DS style instead; /V follows in both cases.
		if (!richText)
		{
			writer.writeStringEntry("/DA", formatDefaultAppearance(textFont, textColor), false);
			if (value.length() != 0)
			{
				writer.writeTextEntry("/DV", value);
			}
		}
		else if (value.length() != 0)
		{
			writer.writeTextEntry("/RV", value);
			writer.writeTextEntry("/DS", "font: " + FONT_SIZE + "pt Arial");
		}

		writer.writeTextEntry("/V", getValue());

		writer.write("/AP");
		writer.beginDictionary();

		writer.writeKey("/N");
		writer.write(appearance.getReference());

		writer.endDictionary();
	}

	@Override
	protected void writeChildObjects(PdfWriter writer)
	{
		appearance.writeTo(writer);
	}

	public String getValue()
	{
		// Rich fields report richValue, plain ones value; this is what /V holds.
		return richText ? richValue : value;
	}

	private void buildAppearance()
	{
		appearance = new AppearanceStream(context);
		appearance.setBoundingBox(new Rectangle2(0.0F, 0.0F, getRect().getWidth(), getRect().getHeight()));
		appearance.setContent(buildAppearanceStream());
	}

	private MemoryStream2 buildAppearanceStream()
	{
		MemoryStream2 stream = new MemoryStream2();
		PdfWriter2 writer = new PdfWriter2(stream);

		beginText(writer);
		writeColor(writer, textColor);

		PdfFont font = writeFont(writer, textFont);
		// Text starts one line spacing plus 1 unit below the top of the box.
		setStartPosition(writer, getRect().getHeight() - textFont.getLineSpacing() - 1f);

		// Lines come from richValue, split at each \n or \r.
		String[] lines = StringHelper.split(richValue, LINE_BREAKS);

		int index = 0;
		float lastY = 0f;
		// y advances one line spacing per line, blank lines included, so a blank line leaves a
		// gap; the loop stops once y passes the box height. With spacing 14 and height 40, y takes
		// 0, 14 and 28, so at most three lines are drawn.
		for (float y = 0f; index < lines.length && !(y > getRect().getHeight()); y += textFont.getLineSpacing(), index++)
		{
			if (!BitTest.hasText(lines[index]))
			{
				continue;
			}

			// Moves are relative, so lastY - y is the drop since the last drawn line: -14 after an
			// adjacent line, -28 across one blank line.
			moveTextPosition(writer, 0f, lastY - y);
			lastY = y;
			writeText(writer, lines[index], font);
		}

		endText(writer);
		return stream;
	}
}
