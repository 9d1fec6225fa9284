/*
 * Writes a combo-box form field built from a table layout element: its labels become the options,
 * its column count is used as the selected index, and its font draws the text. The constructor
 * first enlarges the rectangle and then builds one normal appearance at that size showing the
 * selected option. writeEntries emits the option list, value, default appearance and appearance
 * reference, and writeStream writes the appearance object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.cidfont.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class ChoiceField2 extends FormField
{

	private static final byte comboFlag = 17; // zero-based bit position of the combo flag
	private static final int horizontalPadding = 10;
	private static final int verticalPadding = 2;

	private final int selectedIndex;
	private final GenericList<String> options;
	private final FontMetrics2 font;
    private final Color2 defaultColor = Color2.Black;
	
	private AppearanceStream normalAppearance;

	public ChoiceField2(PdfPage page, TableElement2 lb)
    {
		super(page, lb);

		selectedIndex = lb.getColumnCount();
		options = lb.getLabels();
		font = lb.getFont();
		computeRect();
        initAppearance();
	}

	@Override
	protected int getFieldType()
	{
		return 2;
	}

	@Override
	protected int getFlags()
	{
		int comboValue = 131072;
		// 0x20000 is bit 17 counted from zero, which is the Combo flag of a PDF choice field; it
		// is ORed into the base class flags.
		return 0x20000 | super.getFlags();
	}

	@Override
	protected void writeEntries(PdfWriter pdfWriter)
	{
		pdfWriter.write("/Opt [");

		for (int i = 0; i < options.size(); ++i)
		{
			pdfWriter.writeText(options.get_Item(i));
			pdfWriter.writeSpace();
		}

		pdfWriter.write("]");
		// /V holds the option at selectedIndex, which is also the text the appearance draws.
		pdfWriter.writeTextEntry("/V", options.get_Item(selectedIndex));
		pdfWriter.writeStringEntry("/DA", buildDefaultAppearance(font, defaultColor), false);
		pdfWriter.write("/AP");
		pdfWriter.beginDictionary();
		pdfWriter.writeToken("/N");
		pdfWriter.write(normalAppearance.getReference());
		pdfWriter.endDictionary();
	}

	@Override
	protected void writeStream(PdfWriter pdfWriter)
	{
		normalAppearance.accept(pdfWriter);
	}

	private void computeRect()
	{
		// Width becomes the right edge plus 10 and height the bottom edge plus 2, each capped by
		// limits; for example, right 100 and bottom 20 with larger limits give a 110 by 22
		// rectangle at the same left and top.
		float width = getRect().getRight() + horizontalPadding;
		float height = getRect().getBottom() + verticalPadding; 
        
        if (height > limits.getMaxHeight()) height = limits.getMaxHeight();
        if (width > limits.getMaxWidth()) width = limits.getMaxWidth();

		setRect(Rectangle2.create(getRect().getLeft(), getRect().getTop(), width, height).copy());
	}

	private void initAppearance()
	{
		this.normalAppearance = new AppearanceStream(document);
		// The bounding box must be set before the stream is built, because buildAppearanceStream
		// draws the box from it.
		normalAppearance.setBoundingBox(new Rectangle2(0, 0, getRect().getWidth(), getRect().getHeight()));
		normalAppearance.setContentStream(buildAppearanceStream());
	}

	private MemoryStream2 buildAppearanceStream()
	{
        MemoryStream2 appearance = new MemoryStream2();
        PdfContentWriter writer = new PdfContentWriter(appearance);
        
        // Draw the textbox.
        drawBox(writer, normalAppearance.getBoundingBox().copy());

        // Begin marked text area.
		beginMarkedText(writer);

		// Set the fill color, we want this to be black
		writeFillColor(writer, this.defaultColor);

		// Select the font to be used.
		SimpleFont widgetFont = writeFontSetting(writer, font);
		// The text baseline is the height minus the font size minus 1; for example, height 22 and
		// size 12 give 9.
		float yText = getRect().getHeight() - font.getSize() - 1; //one pixel gap.

		// Position the text.
		setTextMatrix(writer, yText);
		moveTextPosition(writer, 0, 0);

		// Draw the field value.
		writeText(writer, options.get_Item(selectedIndex), widgetFont);

		// End marked text area
		endMarkedText(writer);

        return appearance;
	}
}
