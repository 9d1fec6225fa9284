/*
 * Base for widget annotations that also act as form fields; each subclass supplies a field type
 * code, extra dictionary entries and its appearance objects. The constructor takes the name,
 * location, visibility and bounds from the shape. It names the field after the shape and its own
 * object number. write emits the shared annotation entries and merges the subclass flags into /Ff.
 * It then calls writeFieldDict inside the dictionary and writeAppearance after the object closes.
 * The static helpers write content-stream operators and are used in the order background, text
 * markup, colour, font, text matrix, position, text, end markup.
 */
package com.belvovio.signature.internal.forms;

import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.c.a.s.internal.fonts.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.fonts.Type0Font;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfEnumNames;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfPageWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ShapeBase;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class FormField extends PdfObjectBase
{
	private final String fieldName;
	private final PointF2 resourceRef = PointF2.LayoutOptionsDefaults.copy();
	private boolean editable = true;
	private RectangleF2 rect = RectangleF2.DEFAULTS.copy();
	protected final PdfPageWriter page;
	private int fieldFlags;

	protected FormField(PdfPageWriter page, ShapeBase shape)
	{
		super(page.getDocument());
		// For example, shape name "Name" and object number 7 give "Name_7"; AcroForm.addField
		// rejects a name that is already taken.
		this.fieldName = StringHelper.format("{0}_{1}", new Object[]{shape.getName25(), Integer.valueOf(getObjectNumber())});
		shape.getLocation().copyTo(this.resourceRef);
		// Visibility is stored as editability; getFlags turns a false value into the read-only
		// bit.
		this.editable = shape.isVisible();
		shape.getBounds().copyTo(this.rect);
		this.page = page;
	}

	@Override
	public void write(XrefWriter writer)
	{
		writer.registerObject(getXrefEntry());
		writer.beginObject(this);
        writer.beginDictionary();
        writer.writeOptionalEntry("/Type", "/Annot");
        writer.writeOptionalEntry("/Subtype", "/Widget");
        writer.writeOptionalEntry("/P", page.getReference());
        writer.writeOptionalEntry("/FT", PdfEnumNames.getFieldTypeName(getFieldType()));
		// A value of 4 sets the Print annotation flag defined by the PDF specification, so the
		// widget is shown when the page is printed.
		writer.writeIntEntry("/F", 4);
        // Converts the top-down rect to PDF's bottom-up page space by subtracting its top from the
        // page height; for example, top 100 on an 842-high page gives 742. Right and bottom are
        // passed through unchanged.
        writer.writeRectangleEntry("/Rect", new RectangleF2(rect.getLeft(), page.getHeight() - rect.getTop(), rect.getRight(), rect.getBottom()).copy());

		// OR-assigned, so flags build up on the field across repeated write calls rather than
		// being replaced.
		fieldFlags |= getFlags();

		// /Ff is left out when the combined flags are zero.
		if (hasFlags())
		{
			writer.writeIntEntry("/Ff", fieldFlags);
		}

        writer.writeHexString("/T", this.fieldName);

		writeFieldDict(writer);

        writer.endDictionary();
		writer.endObject();

		// Appearance objects follow as separate indirect objects once this one is closed.
		writeAppearance(writer);
	}

	protected abstract int getFieldType();

	// Read-only field flag when the field is not editable
	protected int getFlags()
	{
		return (editable ? 0 : 1);
	}

	protected abstract void writeFieldDict(XrefWriter writer);

	protected abstract void writeAppearance(XrefWriter writer);

	/**
	 * Registers the measurer's font with the form so it appears in /DR. It returns a /DA string of
	 * the form "<colour> rg /<name> <size> Tf ", with the size taken from the measurer.
	 */
	protected final String buildDefaultAppearance(TextMeasurer2 measurer, ArgbColor color)
	{
		final FontBase font = context.getAcroForm().addFont(measurer);
		return
			StringHelper.format(
				"{0} rg /{1} {2} Tf ",
				new Object[]{
					PdfWriter2.toColorString(color),
					font.getResourceName(),
					PdfWriter2.toPdfNumber(measurer.getSize())
				}
			);
	}

	/**
	 * Fills the rect black, then fills a rect inset by 1 on each side in white, leaving a black
	 * frame 1 unit wide; for example, 0 0 20 20 gives a white fill at 1 1 18 18.
	 */
	protected static void drawBackground(PdfWriter2 writer, RectangleF2 rect)
	{
		writer.writeString("0 g ");
        writer.writeFloat(rect.getX());
        writer.writeSpace();
        writer.writeFloat(rect.getY());
        writer.writeSpace();
        writer.writeFloat(rect.getWidth());
        writer.writeSpace();
        writer.writeFloat(rect.getHeight());
        writer.writeString(" re f ");

        writer.writeString("1 g ");
        writer.writeFloat(rect.getX() + 1);
        writer.writeSpace();
        writer.writeFloat(rect.getY() + 1);
        writer.writeSpace();
        writer.writeFloat(rect.getWidth() - 2);
        writer.writeSpace();
        writer.writeFloat(rect.getHeight() - 2);
        writer.writeString(" re f ");
	}

	/**
	 * Opens a /Tx marked-content section, saves the graphics state and begins a text object. It
	 * must be paired with endTextMarkup, which closes them in reverse order.
	 */
	protected static void beginTextMarkup(PdfWriter2 writer)
	{
		writer.writeString(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
	}

	protected static void endTextMarkup(PdfWriter2 writer)
	{
		writer.writeString("\r\n   ET\r\n  Q\r\n EMC");
	}

	protected static void setTextColor(PdfWriter2 writer, ArgbColor color)
	{
		writer.writeString(PdfWriter2.toColorString(color));
        writer.writeString(" rg ");
	}

	/**
	 * Writes "/name size Tf" and returns the font so that showText can encode text with it; the
	 * font is also added to the form's font resources.
	 */
	protected final FontBase setFont(PdfWriter2 writer, TextMeasurer2 measurer)
	{
		writer.writeString("/");
		final FontBase font = context.getAcroForm().addFont(measurer);
        writer.writeString(font.getResourceName());
        writer.writeSpace();
        writer.writeFloat(measurer.getSize());
        writer.writeString(" Tf ");
		return font;
	}

	protected static void setTextMatrix(PdfWriter2 writer, float y)
	{
		// An identity matrix translated to x = 2 and the given y, so text starts 2 units in from
		// the left edge.
		writer.writeString("1 0 0 1 2 ");
        writer.writeFloat(y);
        writer.writeString(" Tm ");
	}

	protected static void moveTextPosition(PdfWriter2 writer, float x, float y)
	{
        writer.writeSpace();
        writer.writeFloat(x);
        writer.writeSpace();
        writer.writeFloat(y);
        writer.writeString(" Td ");
	}

	/**
	 * Type0 fonts use the array form with TJ. Any other font is cast to TrueTypeFont, so a font of
	 * a different kind throws ClassCastException here.
	 */
	protected static void showText(PdfWriter2 writer, String line, FontBase font)
	{
		final Type0Font font16Bit = TypeHelper.as(font, Type0Font.class);
		if (font16Bit != null)
            showTextArray(writer, line, font16Bit);
        else
            showTextString(writer, line, (TrueTypeFont)font);

	}

	protected static void showTextArray(PdfWriter2 writer, String line, Type0Font font)
	{
		writer.writeString("[");
        writer.writeString("(");
		font.writeTextSegment(line, writer, true);
        writer.writeOperand(")");
        writer.writeOperand("]");
        writer.writeOperand("TJ");
	}

	protected static void showTextString(PdfWriter2 writer, String line, TrueTypeFont font)
	{
        writer.writeString("(");
		// Marks the line's characters as used before writing it, so the font records which glyphs
		// it needs.
		font.markUsedChars(line);
        writer.writeEscapedString(line);
        writer.writeString(") Tj ");
	}

	private boolean hasFlags()
	{
		return fieldFlags != 0;
	}

	public final String getFieldName()
	{
		return fieldName;
	}

	public final RectangleF2 getRect()
	{
		return rect;
	}

	public final void applyRect(RectangleF2 value)
	{
		value.copyTo(rect);
	}

	public final PdfPageWriter getPage()
	{
		return page;
	}
}
