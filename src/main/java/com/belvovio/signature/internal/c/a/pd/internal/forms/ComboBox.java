/*
 * Renders a drop-down choice field that displays one selected item from a list of options. The
 * constructor copies the selected index, the items and the font from the source element. It then
 * pads the field rectangle, capped to the page size, and builds one appearance stream that draws a
 * bordered box with the selected item's text. When the widget is written, writeFieldValue emits
 * the /Opt array, the /V value, the /DA default appearance and an /AP reference to that stream.
 * getFlags adds the combo bit to the base flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.c.a.pd.internal.font3.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

class ComboBox extends WidgetAnnotation2
{
    /**
     * Index into options of the shown and submitted item; it is read at /V and in the appearance
     * text with no range check here.
     */
    private final int selectedIndex;

	private final GenericList<String> options;

	private AppearanceStream appearanceStream;

	private final TextStyle font;

	private final DrColor color = DrColor.BLACK;

	private static final byte DEFAULT_FONT_SIZE = 17;

	/**
	 * Added to the field width in initRect before the result is capped to the page width.
	 */
	private static final int PADDING_X = 10;

	private static final int PADDING_Y = 2;

	/**
	 * Instantiates a new combo box.
	 *
	 * @param page
	 *            the page
	 * @param field
	 *            the field element
	 */
	public ComboBox(PdfPage page, FormComboBox field) {
		super(page, field);

		this.selectedIndex = field.getSelectedIndex();
		this.options = field.getItems();
		this.font = field.getFont();

		// initRect must run before buildAppearance, because the appearance bbox and the text
		// offset are read from the enlarged rect.
		initRect();

		buildAppearance();
	}

	@Override
	protected int getFieldType() {
		return 2;
	}

	@Override
	protected int getFlags() {

        // Bit 18 (131072) is the PDF choice-field Combo flag; ORed with the base value it gives
        // 0x20000 for a printable field or 0x20001 otherwise, so /Ff is always written.
        int comboBoxFlag = 0x20000;
        return comboBoxFlag | super.getFlags();
	}

	@Override
	protected void writeFieldValue(PdfWriter writer) {

		// Writes the key and the opening bracket together, then each option as a string followed
		// by a space, then the closing bracket.
		writer.writeKey("/Opt ["); //$NON-NLS-1$
		for (int i = 0; i < options.size(); i++) {
			writer.writeString(options.get_Item(i));
			writer.writeSpace();
		}
		writer.writeKey("]"); //$NON-NLS-1$

		writer.writeStringEntry("/V", options.get_Item(selectedIndex)); //$NON-NLS-1$

		writer.writeTextEntry(DEFAULT_APPEARANCE_KEY, buildDaString(font, color), false);
		writer.writeKey(APPEARANCE_KEY);
		writer.beginDictionary();
		writer.writeName(NORMAL_KEY);
		writer.writeObject(appearanceStream.getReference());
		writer.endDictionary();
	}

	@Override
	protected void writeAppearances(PdfWriter writer) {
		appearanceStream.writeTo(writer);
	}

	/**
	 * Inits the rect.
	 */
	private void initRect() {
        // Example: a 100×20 rect becomes 110×22; on a page 105 wide the width is capped to 105.
        float width = getRect().getWidth() + PADDING_X;
        float height =getRect().getHeight()+ PADDING_Y;

		if (height > page.getHeight())
			height = page.getHeight();
		if (width > page.getWidth())
			width = page.getWidth();

		setRect(Rectangle2.create(getRect().getX(), getRect().getY(), width, height).copy());
	}

	/**
	 * Builds the appearance.
	 */
	private void buildAppearance() {
		appearanceStream = new AppearanceStream(context);
		// The bbox is at the origin and uses the padded bounds, so the drawing coordinates are
		// local to the widget.
		appearanceStream.setBBox(new Rectangle2(0, 0, getRect().getBoundsWidth(), getRect().getBoundsHeight()));
		appearanceStream.setContent(buildTextStream());
	}

	/**
	 * Builds the text stream.
	 *
	 * @return the memory stream2
	 */
	private MemoryStream2 buildTextStream() {
		MemoryStream2 s = new MemoryStream2();
		PdfWriter2 writer = new PdfWriter2(s);

		// The box is drawn before BMC/BT, so it lies outside the text object and the text is
		// painted over its white interior.
		drawBox(writer, appearanceStream.getBBox().copy());
		beginMarkedContent(writer);

		writeFillColor(writer, color);

		PdfFont fontRes = writeFontSelection(writer, font);
		// Baseline offset is the bounds height minus the font size minus 1, e.g. 22 - 17 - 1 = 4;
		// the Tm operator also fixes the text x origin at 2.
		writeTextMatrix(writer, getRect().getBoundsHeight() - font.getFontSize() - 1);
		writeTextPosition(writer, 0, 0);
		writeText(writer, options.get_Item(selectedIndex), fontRes);
		endMarkedContent(writer);
		return s;
	}
}
