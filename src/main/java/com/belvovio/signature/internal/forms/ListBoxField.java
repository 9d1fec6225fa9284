/*
 * Combo-box choice field built from a shape's option lines and selected index. The constructor
 * widens the rect and then renders one appearance stream that shows the selected option inside a
 * framed background. writeFieldDict lists every option in /Opt and writes the selection as /V. It
 * also writes a /DA string, which registers the font, and points /AP /N at the appearance.
 */
package com.belvovio.signature.internal.forms;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfPageWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;

public class ListBoxField extends FormField
{
	private final int selectedIndex;
	private final List<String> options;
	private FormXObject appearance;
	private final TextMeasurer2 font;
	private final ArgbColor textColor = ArgbColor.Black;

	public ListBoxField(PdfPageWriter page, TextShape2 shape)
	{
		super(page, shape);
		this.selectedIndex = shape.getSelectedIndex();
		this.options = shape.getLines();
		this.font = shape.getFont();
		adjustRect();
		createAppearance();
	}

	@Override
	protected int getFieldType()
	{
		return 2;
	}

	@Override
	protected int getFlags()
	{
		// Combo box field flag
		return 131072 | super.getFlags();
	}

	@Override
	protected void writeFieldDict(XrefWriter writer)
	{
		writer.writeString("/Opt [");

		for (int i = 0; i < this.options.size(); i++)
		{
			writer.writeHexString(options.get_Item(i));
			writer.writeSpace();
		}

		writer.writeString("]");
		// selectedIndex must fall within options; an out-of-range index already fails during
		// construction in buildAppearanceStream.
		writer.writeHexString("/V", this.options.get_Item(this.selectedIndex));
		writer.writeFormatted("/DA", buildDefaultAppearance(font, textColor), false);
		writer.writeString("/AP");
		writer.beginDictionary();
		writer.writeOperand("/N");
		writer.writeString(appearance.getReference());
		writer.endDictionary();
	}

	@Override
	protected void writeAppearance(XrefWriter writer)
	{
		appearance.write(writer);
	}

	private void adjustRect()
	{
		// Adds 10 to the width and 2 to the height, each capped at the page size; for example, 100
		// by 20 on a 595-wide page becomes 110 by 22.
		float width = getRect().getWidth() + 10;
		float height = getRect().getHeight() + 2;

		if (height > page.getHeight())
		{
			height = page.getHeight();
		}

		if (width > page.getWidth())
		{
			width = page.getWidth();
		}

		applyRect(RectangleF2.create(getRect().getX(), getRect().getY(), width, height).copy());

	}

	private void createAppearance()
	{
		appearance = new FormXObject(context);
		// appearance is assigned before buildAppearanceStream runs, because that method reads
		// appearance.getBbox().
		appearance.applyBbox(new RectangleF2(0, 0, this.getRect().getRight(), this.getRect().getBottom()));
		appearance.setContent(buildAppearanceStream());
	}

	private MemoryStream2 buildAppearanceStream()
	{
		MemoryStream2 ms = new MemoryStream2();
		PdfWriter2 writer = new PdfWriter2(ms);

		drawBackground(writer, this.appearance.getBbox().copy());
		beginTextMarkup(writer);
		setTextColor(writer, this.textColor);

		FontBase fontRef = setFont(writer, this.font);

		// Draw text
		setTextMatrix(writer, this.getRect().getBottom() - this.font.getSize() - 1);
		moveTextPosition(writer, 0, 0);

		showText(writer, this.options.get_Item(selectedIndex), fontRef);

		endTextMarkup(writer);
		return ms;
	}
}
