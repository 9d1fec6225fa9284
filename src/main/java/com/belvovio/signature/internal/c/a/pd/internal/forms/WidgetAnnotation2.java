package com.belvovio.signature.internal.c.a.pd.internal.forms;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.font3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font3.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font3.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.NameTables;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base for form-field widgets. Each instance writes one merged field-and-widget annotation
 * dictionary, then the appearance streams its subclass built, as separate objects.
 */
public abstract class WidgetAnnotation2 extends PdfObject
{
	protected static final String DEFAULT_VALUE_KEY = "/DV"; //$NON-NLS-1$
	protected static final String APPEARANCE_KEY = "/AP"; //$NON-NLS-1$
	protected static final String APPEARANCE_STATE_KEY = "/AS"; //$NON-NLS-1$
	protected static final String NORMAL_KEY = "/N"; //$NON-NLS-1$
	protected static final String DEFAULT_APPEARANCE_KEY = "/DA"; //$NON-NLS-1$

	/**
	 * Operator strings carry their own surrounding spaces so they can sit directly next to numbers
	 * written by writeFloat.
	 */
	protected static final String WHITE_FILL_OP = "1 g "; //$NON-NLS-1$
	protected static final String BLACK_FILL_OP = "0 g "; //$NON-NLS-1$
	protected static final String RECT_FILL_OP = " re f "; //$NON-NLS-1$
	protected static final String MOVE_TO_OP = " m "; //$NON-NLS-1$
	protected static final String LINE_STROKE_OP = " l s "; //$NON-NLS-1$

	/** The flags. */
	private int flags;

	/** The printable. */
	private boolean printable = true; // Default printable

	/** The rect. */
	private Rectangle2 rect = Rectangle2.DEFAULT.copy();

	/** The field name. */
	private final String fieldName;

	/** The page. */
	protected final PdfPage page;

	/** The border style. */
	private final FloatPoint borderStyle = FloatPoint.DEFAULT_DURATION.copy();

	private static final boolean ENABLED = true;

	/**
	 * Instantiates a new widget annotation2.
	 *
	 * @param page
	 *            the page
	 * @param fieldElement
	 *            the field element
	 */
	protected WidgetAnnotation2(PdfPage page, RenderElement fieldElement) {
		super(page.getContext());

		// The /T name is the element label followed by the value of nextId(), e.g. label "Name"
		// and id 3 give "Name_3".
		this.fieldName = StringHelper.format("{0}_{1}", fieldElement.getLabel(), Integer.valueOf(nextId())); //$NON-NLS-1$

		fieldElement.getPosition().copyPositionTo(borderStyle);
		this.printable = fieldElement.isVisible();
		fieldElement.getBounds().copyTo(rect);

		this.page = page;
	}

	@Override
	public void writeTo(PdfWriter writer) {
		if (ENABLED) {
			writer.writeKey(getText());

			// Begin the widget dictionary.
			writer.writeObject(this);
			writer.beginDictionary();

			writer.writeNameEntry("/Type", "/Annot"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeNameEntry("/Subtype", "/Widget"); //$NON-NLS-1$ //$NON-NLS-2$

			writer.writeNameEntry("/P", page.getReference()); //$NON-NLS-1$

			writer.writeNameEntry("/FT", NameTables.getFieldTypeName(getFieldType())); //$NON-NLS-1$

			// Always print the form field annotation.
			writer.writeIntEntry("/F", 4); //$NON-NLS-1$

			// Flips the vertical axis, since PDF user space has its origin at the bottom-left.
			// With page height 792 and rect bottom 150, the y passed is 642.
			Rectangle2 acrobatRect = new Rectangle2(rect.getLeft(),
					page.getHeight() - rect.getBottom(), rect.getBoundsWidth(),
					rect.getBoundsHeight());

			writer.writeRectangleEntry("/Rect", acrobatRect.copy());

			// The result is OR-ed into the field rather than assigned, so bits already set on this
			// instance stay set.
			flags |= getFlags();
			// /Ff is emitted only when at least one flag bit is set; a zero value leaves the key
			// out.
			if (hasFieldFlags()) {
				writer.writeIntEntry("/Ff", flags); //$NON-NLS-1$
			}
			writer.writeStringEntry("/T", fieldName); //$NON-NLS-1$

			// Subclass entries must go in before endDictionary, because they belong to this same
			// widget dictionary.
			writeFieldValue(writer);
			// End the widget dictionary.
			writer.endDictionary();
			writer.endObject();
			// Appearance streams are separate objects referenced from /AP, so they are written
			// only after this object is closed.
			writeAppearances(writer);
		}
	}

	/**
	 * Gets the field type.
	 *
	 * @return the field type
	 */
	protected abstract int getFieldType();

	/**
	 * Gets the flags.
	 *
	 * @return the flags
	 */
	protected int getFlags() {
		// Returns 1 when the field is not printable and 0 when it is. Subclasses OR their own bits
		// onto this value.
		int flags = 1;
		if (printable) {
			flags = 0;
		}
		return flags;
	}

	/**
	 * Write field value.
	 *
	 * @param writer
	 *            the writer
	 */
	protected abstract void writeFieldValue(PdfWriter writer);

	/**
	 * Write appearances.
	 *
	 * @param writer
	 *            the writer
	 */
	protected abstract void writeAppearances(PdfWriter writer);

	/**
	 * Builds the da string.
	 *
	 * @param font
	 *            the font
	 * @param color
	 *            the color
	 * @return the string
	 */
	protected String buildDaString(TextStyle font, DrColor color) {
		// Registers the font in the AcroForm resources so the name in /DA resolves. The result has
		// the form "<color> rg /<resource> <size> Tf ".
		PdfFont fontRes = context.getAcroForm().addFont(font);

		return StringHelper.format("{0} rg /{1} {2} Tf ", PdfWriter2.formatColor(color), fontRes.getResourceName(), //$NON-NLS-1$
				PdfWriter2.formatFloat(font.getFontSize()));
	}

	/**
	 * Draw box.
	 *
	 * @param writer
	 *            the writer
	 * @param box
	 *            the box
	 */
	protected static void drawBox(PdfWriter2 writer, Rectangle2 box) {
		// Paints a black rectangle, then a white one inset by 1 on every side, leaving a 1-unit
		// border. A 0,0,20,20 box gets an inner 1,1,18,18 fill. The white fill must come second to
		// paint over the black.
		writer.writeString(BLACK_FILL_OP);
		writer.writeFloat(box.getX());
		writer.writeSpace();
		writer.writeFloat(box.getY());
		writer.writeSpace();
		writer.writeFloat(box.getWidth());
		writer.writeSpace();
		writer.writeFloat(box.getHeight());
		writer.writeString(RECT_FILL_OP);

		writer.writeString(WHITE_FILL_OP);
		writer.writeFloat(box.getX() + 1);
		writer.writeSpace();
		writer.writeFloat(box.getY() + 1);
		writer.writeSpace();
		writer.writeFloat(box.getWidth() - 2);
		writer.writeSpace();
		writer.writeFloat(box.getHeight() - 2);
		writer.writeString(RECT_FILL_OP);
	}

	/**
	 * Begin marked content.
	 *
	 * @param writer
	 *            the writer
	 */
	protected static void beginMarkedContent(PdfWriter2 writer) {
		// Opens BMC, q and BT. endMarkedContent closes them in reverse order, so calls to the two
		// must always be paired.
		writer.writeString(" /Tx BMC\r\n  q\r\n   BT\r\n    "); //$NON-NLS-1$
	}

	/**
	 * End marked content.
	 *
	 * @param writer
	 *            the writer
	 */
	protected static void endMarkedContent(PdfWriter2 writer) {
		writer.writeString("\r\n   ET\r\n  Q\r\n EMC"); //$NON-NLS-1$
	}

	/**
	 * Write fill color.
	 *
	 * @param writer
	 *            the writer
	 * @param color
	 *            the color
	 */
	protected static void writeFillColor(PdfWriter2 writer, DrColor color) {
		writer.writeString(PdfWriter2.formatColor(color));
		writer.writeString(" rg "); //$NON-NLS-1$
	}

	/**
	 * Write font selection.
	 *
	 * @param writer
	 *            the writer
	 * @param font
	 *            the font
	 * @return the pdf font
	 */
	protected PdfFont writeFontSelection(PdfWriter2 writer, TextStyle font) {
		// Uses the same AcroForm font registration as buildDaString. The returned font is what
		// callers pass to writeText.
		writer.writeString("/"); //$NON-NLS-1$
		PdfFont fontResource = context.getAcroForm().addFont(font);
		writer.writeString(fontResource.getResourceName());
		writer.writeSpace();
		writer.writeFloat(font.getFontSize());
		writer.writeString(" Tf "); //$NON-NLS-1$
		return fontResource;
	}

	/**
	 * Write text matrix.
	 *
	 * @param writer
	 *            the writer
	 * @param offset
	 *            the offset
	 */
	protected static void writeTextMatrix(PdfWriter2 writer, float offset) {
		// Identity scale with x fixed at 2; only the vertical offset varies.
		writer.writeString("1 0 0 1 2 "); //$NON-NLS-1$
		writer.writeFloat(offset);
		writer.writeString(" Tm "); //$NON-NLS-1$
	}

	/**
	 * Write text position.
	 *
	 * @param writer
	 *            the writer
	 * @param offsetX
	 *            the offset x
	 * @param offsetY
	 *            the offset y
	 */
	protected static void writeTextPosition(PdfWriter2 writer, float offsetX, float offsetY) {
		// The leading space separates the offsets from whatever token was written before.
		writer.writeSpace();
		writer.writeFloat(offsetX);
		writer.writeSpace();
		writer.writeFloat(offsetY);
		writer.writeString(" Td "); //$NON-NLS-1$
	}

	/**
	 * Write text.
	 *
	 * @param writer
	 *            the writer
	 * @param text
	 *            the text
	 * @param font
	 *            the font
	 */
	protected static void writeText(PdfWriter2 writer, String text, PdfFont font) {
		// Any font that is neither a CompositeFont nor a TrueTypeFont fails the cast below with
		// ClassCastException.
		CompositeFont compositeFont = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.tryCast(font, CompositeFont.class);
		if (compositeFont != null) {
			writeText(writer, text, compositeFont);
		} else {
			writeText(writer, text, (TrueTypeFont) font);
		}
	}

	/**
	 * Write text.
	 *
	 * @param writer
	 *            the writer
	 * @param text
	 *            the text
	 * @param font
	 *            the font
	 */
	protected static void writeText(PdfWriter2 writer, String text, CompositeFont font) {
		// The composite font writes its own encoding of the text between the parentheses.
		writer.writeString("("); //$NON-NLS-1$
		font.writeText(text, writer);
		writer.writeString(") Tj "); //$NON-NLS-1$
	}

	/**
	 * Write text.
	 *
	 * @param writer
	 *            the writer
	 * @param text
	 *            the text
	 * @param font
	 *            the font
	 */
	protected static void writeText(PdfWriter2 writer, String text, TrueTypeFont font) {
		writer.writeString("("); //$NON-NLS-1$
		font.writeText(text);
		writer.writeRawString(text);
		writer.writeString(") Tj "); //$NON-NLS-1$
	}

	/**
	 * Checks for field flags.
	 *
	 * @return true, if successful
	 */
	private boolean hasFieldFlags() {
		return flags != 0;
	}

	/**
	 * Gets the border style.
	 *
	 * @return the border style
	 */
	public FloatPoint getBorderStyle() {
		return borderStyle;
	}

	/**
	 * Gets the field name.
	 *
	 * @return the field name
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Gets the rect.
	 *
	 * @return the rect
	 */
	public Rectangle2 getRect() {
		// Returns the live instance, so changes made to it change this widget's rectangle.
		return rect;
	}

	/**
	 * Sets the rect.
	 *
	 * @param value
	 *            the new rect
	 */
	public void setRect(Rectangle2 value) {
		value.copyTo(rect);
	}

	/**
	 * Gets the page.
	 *
	 * @return the page
	 */
	public PdfPage getPage() {
		return page;
	}
}
