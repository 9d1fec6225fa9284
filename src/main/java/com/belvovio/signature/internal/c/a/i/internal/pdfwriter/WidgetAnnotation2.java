/*
 * Base for form field widget annotations on a page. The constructor copies the name, position,
 * editability and rectangle from a WidgetSource; writeTo writes the shared annotation dictionary
 * and hands off to the subclass hooks, writeFieldBody for entries specific to the field and
 * writeKids for objects written after the dictionary. Static helpers emit content-stream fragments
 * for appearance streams: a bordered background, marked-content text blocks, fill color, font
 * selection, text positioning and text showing.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.WidgetSource;

abstract class WidgetAnnotation2 extends PdfObject
{
	private final String fieldName;
	/**
	 * Holds a copy of the source position.
	 */
	private final FloatPoint fontResource = FloatPoint.EMPTY.copy();
	private boolean editable = true;
	private RectangleF2 rect = RectangleF2.EMPTY.toRect();
	protected final PageContentWriter2 page;
	private int flags;
	protected static final String DEFAULT_VALUE_KEY = "/DV";
	protected static final String APPEARANCE_KEY = "/AP";
	protected static final String APPEARANCE_STATE_KEY = "/AS";
	protected static final String NORMAL_APPEARANCE_KEY = "/N";
	protected static final String DEFAULT_APPEARANCE_KEY = "/DA";
	protected static final String WHITE_FILL_OP = "1 g ";
	protected static final String BLACK_FILL_OP = "0 g ";
	protected static final String RECT_FILL_OP = " re f ";
	protected static final String MOVE_TO_OP = " m ";
	protected static final String LINE_STROKE_OP = " l s ";
	private static final boolean DEFAULT_VISIBLE = true;

	protected WidgetAnnotation2(PageContentWriter2 page, WidgetSource src)
	{
		super(page.getContext());

		// Appends the object number to the source name, so a source named "Sig" as object 12 gives
		// "Sig_12".
		this.fieldName = StringFormatter.format("{0}_{1}", new Object[] {src.getName(), Integer.valueOf(getObjectNumber())});
		src.getPosition().copyTo(this.fontResource);
		this.editable = src.isEditable();
		this.rect.copyFrom(src.getRect());

		this.page = page;
	}

	@Override
	public void writeTo(PdfWriter writer)
	{
		writer.beginObject(this.getResourceItem());
		writer.beginObject(this);
		writer.beginDict();
		writer.writeNameString("/Type", "/Annot");
		writer.writeNameString("/Subtype", "/Widget");
		writer.writeNameString("/P", page.getReference());
		writer.writeNameString("/FT", PdfNames.getFieldTypeName(this.getFieldType()));
		// 4 is the PDF Print annotation flag.
		writer.writeNameInt("/F", 4);
		// Flips y into PDF's bottom-up space: a page height of 792 minus a rect bottom of 150
		// gives 642.
		writer.writeNameRect("/Rect", new RectangleF2(rect.getLeft(), page.getHeight() - rect.getBottom(), rect.getWidth(), rect.getHeight()).toRect());

		// /Ff is written only when some flag bit is set, for example 1 for a field that is not
		// editable.
		this.flags |= this.getFieldFlags();

		if (this.hasFlags())
		{
			writer.writeNameInt("/Ff", this.flags);
		}

		writer.writeNameText("/T", this.fieldName);

		this.writeFieldBody(writer);

		writer.endDict();
		writer.endObject();

		this.writeKids(writer);
	}

	protected abstract int getFieldType();

	protected int getFieldFlags()
	{
		// 1 is the PDF ReadOnly field flag.
		return editable ? 0 : 1;
	}

	protected abstract void writeFieldBody(PdfWriter writer);

	protected abstract void writeKids(PdfWriter writer);

	protected String buildDefaultAppearance(TextFont font, Color2 color)
	{
		// Produces a color operator followed by a font operator, shaped like "<r g b> rg /F1 10 Tf
		// " for a 10-point font whose resource is named F1.
		FontResource x = this.context.getCatalog().getOrCreateFont(font);

		return StringFormatter.format("{0} rg /{1} {2} Tf ", new Object[] {PdfWriter2.colorToString(color),
			x.getResourceName(), PdfWriter2.formatFloat(font.getSize())});
	}

	protected static void drawBackground(PdfWriter2 writer, RectangleF2 rect)
	{
		// A black rectangle with a white one inset by 1 on each side leaves a 1-unit border: x 0,
		// y 0, width 100 and height 20 put the white fill at 1 1 98 18.
		writer.write(BLACK_FILL_OP);
		writer.writeFloat(rect.getX());
		writer.writeSpace();
		writer.writeFloat(rect.getY());
		writer.writeSpace();
		writer.writeFloat(rect.getWidth());
		writer.writeSpace();
		writer.writeFloat(rect.getHeight());
		writer.write(RECT_FILL_OP);
		writer.write(WHITE_FILL_OP);
		writer.writeFloat(rect.getX() + 1f);
		writer.writeSpace();
		writer.writeFloat(rect.getY() + 1f);
		writer.writeSpace();
		writer.writeFloat(rect.getWidth() - 2f);
		writer.writeSpace();
		writer.writeFloat(rect.getHeight() - 2f);
		writer.write(RECT_FILL_OP);
	}

	protected static void beginMarkedContent(PdfWriter2 writer)
	{
		// Opens marked content, saves the graphics state and begins a text object;
		// endMarkedContent must follow to close them in reverse order.
		writer.write(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
	}

	protected static void endMarkedContent(PdfWriter2 writer)
	{
		writer.write("\r\n   ET\r\n  Q\r\n EMC");
	}

	protected static void setFillColor(PdfWriter2 writer, Color2 color)
	{
		writer.write(PdfWriter2.colorToString(color));
		writer.write(" rg ");
	}

	protected FontResource writeFont(PdfWriter2 writer, TextFont font)
	{
		writer.write("/");
		FontResource x = this.context.getCatalog().getOrCreateFont(font);
		writer.write(x.getResourceName());
		writer.writeSpace();
		writer.writeFloat(font.getSize());
		writer.write(" Tf ");
		return x;
	}

	protected static void writeTextMatrix(PdfWriter2 writer, float heigth)
	{
		// Identity text matrix translated 2 units right and heigth units up.
		writer.write("1 0 0 1 2 ");
		writer.writeFloat(heigth);
		writer.write(" Tm ");
	}

	protected static void moveText(PdfWriter2 writer, float x, float y)
	{
		writer.writeSpace();
		writer.writeFloat(x);
		writer.writeSpace();
		writer.writeFloat(y);
		writer.write(" Td ");
	}

	protected static void writeText(PdfWriter2 writer, String text, FontResource font)
	{
		// If castTo yields no TrueTypeFont2, the font is cast to TrueTypeFont, so a font of any
		// other type throws ClassCastException.
		TrueTypeFont2 tt2 = TypeHelper.castTo(font, TrueTypeFont2.class);

		if (tt2 != null)
		{
			writeEncodedText(writer, text, tt2);
		}
		else
		{
			writeSimpleText(writer, text, (TrueTypeFont)font);
		}
	}

	protected static void writeEncodedText(PdfWriter2 writer, String text, TrueTypeFont2 font2)
	{
		writer.write("(");
		font2.encodeText(text, writer);
		writer.write(") Tj ");
	}

	protected static void writeSimpleText(PdfWriter2 writer, String text, TrueTypeFont font)
	{
		writer.write("(");
		// Records the used chars in the font before writing the escaped literal.
		font.markUsedChars(text);
		writer.writeLiteralString(text);
		writer.write(") Tj ");
	}

	private boolean hasFlags()
	{
		return flags != 0;
	}

	FloatPoint getFontResource()
	{
		return this.fontResource;
	}

	String getFieldName()
	{
		return this.fieldName;
	}

	RectangleF2 getRect()
	{
		return this.rect;
	}

	/**
	 * Copies into the caller's rectangle, whereas getRect returns the field itself.
	 */
	void copyRectTo(RectangleF2 destination)
	{
		destination.copyFrom(this.rect);
	}

	PageContentWriter2 getPage()
	{
		return page;
	}
}
