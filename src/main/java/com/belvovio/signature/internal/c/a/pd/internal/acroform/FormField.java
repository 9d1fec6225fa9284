/*
 * Base class for widget form fields. It maps an item's bounds into a page rectangle, writes the
 * shared annotation and field dictionary, and offers static helpers that emit content-stream
 * operators for subclass appearances. accept drives serialization: it opens the object, writes the
 * common keys, asks the subclass for its field type, flags and extra entries through the abstract
 * hooks, and closes the object. It then calls writeStream so the subclass can write its appearance
 * streams as separate objects. The font helpers resolve fonts through the document's font cache,
 * which AppearanceStream also writes as /Resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.cidfont.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.cidfont.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.cidfont.Type0Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfNameTables;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The Class FormField.
 */
public abstract class FormField extends PdfIndirectObject
{
    /** The default value key. */
    protected static final String DEFAULT_VALUE_KEY = "/DV";

    /** The appearance key. */
    protected static final String APPEARANCE_KEY = "/AP";

    /** The appearance state key. */
    protected static final String APPEARANCE_STATE_KEY = "/AS";

    /** The normal key. */
    protected static final String NORMAL_KEY = "/N";

    /** The rollover key. */
    protected static final String ROLLOVER_KEY = "/R";

    /** The down key. */
    protected static final String DOWN_KEY = "/D";

    /** The default appearance key. */
    protected static final String DEFAULT_APPEARANCE_KEY = "/DA";

    /** The white fill op. */
    protected static final String WHITE_FILL_OP = "1 g ";

    /** The black fill op. */
    protected static final String BLACK_FILL_OP = "0 g ";

    /** The rectangle fill op. */
    protected static final String RECT_FILL_OP = " re f ";

    /** The move to op. */
    protected static final String MOVE_TO_OP = " m ";

    /** The line to stroke op. */
    protected static final String LINE_TO_STROKE_OP = " l s ";

    private static final boolean PRINTABLE_DEFAULT = true;

    /** The field name. */
    private final String fieldName;

    /** The page. */
    protected PdfPage page;

    /** The printable. */
    private boolean printable = PRINTABLE_DEFAULT;

    /** The rect. */
    private Rectangle2 rect = Rectangle2.EMPTY.copy();

    /** The flags. */
    private int flags;

    /**
     * Initializes a new instance of the <see cref="FormField"/> class.
     *
     * @param page the page
     * @param item the item
     */
    protected FormField(PdfPage page, TextItem item)
    {
        super(page.getDocument());
        // The field name joins the item's name and this object's number; for example, "Sign" with
        // object 12 gives "Sign_12". Two items with the same name therefore get different field
        // names whenever their object numbers differ.
        this.fieldName = StringHelper.format("{0}_{1}", new Object[] { item.getName15(), Integer.valueOf(this.getObjectNumber()) });

        // A hidden item yields a non-printable field, which makes getFlags return 1.
        this.printable = item.isVisible();

        // flip and position by bottom left corner
        Matrix2 matrix = new Matrix2(1f, 0f, 0f, -1f, 0f, page.getHeight());

        // All four corners are transformed, so the min and max below give the correct box
        // whichever way the y axis runs.
        FloatPoint[] points = new FloatPoint[]
        {
            new FloatPoint(item.getBounds().getLeft(), item.getBounds().getBottom()),
            new FloatPoint(item.getBounds().getRight(), item.getBounds().getBottom()),
            new FloatPoint(item.getBounds().getLeft(), item.getBounds().getTop()),
            new FloatPoint(item.getBounds().getRight(), item.getBounds().getTop())
        };

        // The matrix maps (x, y) to (x, pageHeight - y). On a page 800 high, bounds with left 50,
        // right 150, top 100 and bottom 120 map to y values of 700 and 680.
        matrix.transformPoints(points);

        // The box spans the smallest and largest transformed coordinates; in the example above it
        // runs from (50, 680) to (150, 700). The result is copied into the existing rect object.
        Rectangle2.fromCorners(
                MathHelper.min(MathHelper.min(points[0].getX(), points[1].getX()), MathHelper.min(points[2].getX(), points[3].getX())),
                MathHelper.min(MathHelper.min(points[0].getY(), points[1].getY()), MathHelper.min(points[2].getY(), points[3].getY())),
                MathHelper.max(MathHelper.max(points[0].getX(), points[1].getX()), MathHelper.max(points[2].getX(), points[3].getX())),
                MathHelper.max(MathHelper.max(points[0].getY(), points[1].getY()), MathHelper.max(points[2].getY(), points[3].getY()))).copyTo(this.rect);

        // The page is stored last, and accept uses it for the /P entry.
        this.page = page;
    }

    /**
     * Paints a black rectangle and then a white one inset by 1. The operands go to re, which takes
     * x, y, width and height. Right and top therefore act as width and height only when the
     * rectangle starts at the origin. For (0, 0, 20, 10) it writes 0 0 20 10 and then 1 1 18 8,
     * leaving a 1-unit black frame on every side.
     */
    protected static void drawBox(PdfContentWriter writer, Rectangle2 rect)
    {
        // draw filled box
        writer.write(BLACK_FILL_OP);
        writer.writeReal(rect.getLeft());
        writer.writeSpace();
        writer.writeReal(rect.getBottom());
        writer.writeSpace();
        writer.writeReal(rect.getRight());
        writer.writeSpace();
        writer.writeReal(rect.getTop());
        writer.write(RECT_FILL_OP);

        // draw white box
        writer.write(WHITE_FILL_OP);
        writer.writeReal(rect.getLeft() + 1f);
        writer.writeSpace();
        writer.writeReal(rect.getBottom() + 1f);
        writer.writeSpace();
        writer.writeReal(rect.getRight() - 2f);
        writer.writeSpace();
        writer.writeReal(rect.getTop() - 2f);
        writer.write(RECT_FILL_OP);
    }

    /**
     * Opens a /Tx marked-content section, saves the graphics state and begins a text object.
     * endMarkedText closes these in reverse order, so each call must be paired with it.
     */
    protected static void beginMarkedText(PdfContentWriter writer)
    {
        // begin marked content and save state
        writer.write(" /Tx BMC\r\n");
        writer.write("  q\r\n");
        writer.write("   BT\r\n");
        writer.write("    ");

    }

    protected static void endMarkedText(PdfContentWriter writer)
    {
        writer.write("\r\n");
        writer.write("   ET\r\n");
        writer.write("  Q\r\n");
        writer.write(" EMC");
    }

    /**
     * Sets the nonstroking colour from the operands that formatRgb produces.
     */
    protected static void writeFillColor(PdfContentWriter writer, Color2 color)
    {
        writer.write(PdfContentWriter.formatRgb(color));

        writer.write(" rg ");
    }

    /**
     * Writes a text matrix with no scaling or rotation that puts the text origin at x = 2 and the
     * given y.
     */
    protected static void setTextMatrix(PdfContentWriter writer, float yPosition)
    {
        writer.write("1 0 0 1 2 ");

        writer.writeReal(yPosition);
        writer.write(" Tm ");

    }

    /**
     * Td moves relative to the start of the current line, so callers pass the difference from the
     * previous position rather than an absolute coordinate.
     */
    protected static void moveTextPosition(PdfContentWriter writer, float x, float y)
    {
        writer.writeSpace();
        writer.writeReal(x);
        writer.writeSpace();
        writer.writeReal(y);
        writer.write(" Td ");

    }

    /**
     * Type0 fonts encode the text themselves. Any other font is cast to TrueTypeFont, so a
     * SimpleFont of another kind fails with ClassCastException.
     */
    protected static void writeText(PdfContentWriter writer, String text, SimpleFont font)
    {
        Type0Font2 type0Font = TypeConverter.tryCast(font, Type0Font2.class);
        if (type0Font != null)
        {
            writeEncodedText(writer, text, type0Font);
        }
        else
        {
            writeSimpleText(writer, text, (TrueTypeFont) font);
        }
    }

    protected static void writeEncodedText(PdfContentWriter writer, String clearText, Type0Font2 font)
    {
        writer.write("(");

        // The font writes the encoded text straight into the writer, between the parentheses.
        font.encode(clearText, writer);

        writer.write(") Tj ");
    }

    protected static void writeSimpleText(PdfContentWriter writer, String clearText, TrueTypeFont font)
    {
        writer.write("(");

        // The text is registered with the font before it is escaped and written as a literal
        // string.
        font.registerText(clearText);
        writer.writeEscapedString(clearText);

        writer.write(") Tj ");

    }

    /**
     * Writes the name of the  field.
     *
     * @param writer the writer
     */
    protected void writeFieldName(PdfWriter writer)
    {
        writer.writeTextEntry("/T", this.fieldName);

    }

    /** {@inheritDoc} */
    @Override
    public void accept(PdfWriter writer)
    {
        // The encryptor is set before any output of this object is written.
        writer.setEncryptor(this.getEncryptor());

        // write the object:
        // -----------------
        writer.beginObject(this);

        writer.beginDictionary();

        // write annotation entries:
        writer.writeNameEntry("/Type", "/Annot");
        writer.writeNameEntry("/Subtype", "/Widget");
        writer.writeNameEntry("/P", this.page.getReference());
        writer.writeNameEntry("/FT", PdfNameTables.getFieldTypeName(this.getFieldType()));
        // /F 4 sets the annotation Print flag.
        writer.writeIntEntry("/F", 4);
        // A fresh copy of rect is passed to /Rect, so the stored rectangle itself is not handed to
        // the writer.
        Rectangle2 rect = new Rectangle2(
                this.getRect().getX(),
                this.getRect().getY(),
                this.getRect().getWidth(),
                this.getRect().getHeight()).copy();
        writer.writeRectEntry("/Rect", rect);

        // The subclass flags are OR-ed into the field, so bits set earlier stay set, and repeated
        // calls give the same value.
        this.flags |= this.getFlags();

        // /Ff is omitted when no bit is set, for example for a printable field whose subclass adds
        // no bits.
        if (this.hasFieldFlags())
        {
            writer.writeIntEntry("/Ff", this.flags);
        }

        // The name and the subclass entries must be written before endDictionary so that they land
        // in this field's dictionary.
        this.writeFieldName(writer);
        this.writeEntries(writer);

        writer.endDictionary();

        writer.endObject();

        // This is called after endObject, so subclass appearance streams are written as their own
        // objects after the field.
        this.writeStream(writer);
    }

    protected abstract int getFieldType();

    /**
     * Base flags are 1 when the field is not printable and 0 otherwise; subclasses OR their own
     * bits onto this value.
     */
    protected int getFlags()
    {
        return this.printable ? 0 : 1;
    }

    protected abstract void writeEntries(PdfWriter writer);

    protected abstract void writeStream(PdfWriter writer);

    /**
     * Builds the default appearance.
     *
     * @param font the font
     * @param color the color
     * @return the string
     */
    protected String buildDefaultAppearance(FontMetrics2 font, Color2 color)
    {
        // The font is looked up in the document's font cache, so the resource name in /DA matches
        // the fonts the cache writes. With resource name F1 and size 10, the result is the colour
        // operands followed by " rg /F1 10 Tf ".
        SimpleFont simpleFont = this.document.getFontCache().getFont(font);
        return StringHelper.format("{0} rg /{1} {2} Tf ",
                new Object[] { PdfContentWriter.formatRgb(color), simpleFont.getResourceName(),
                        PdfContentWriter.formatReal(font.getSize()) });
    }

    /**
     * Writes a Tf operator for the cached font and returns that font, which callers pass to
     * writeText so the text is written to suit it.
     */
    protected SimpleFont writeFontSetting(PdfContentWriter writer, FontMetrics2 font)
    {
        writer.write("/");
        SimpleFont simpleFont = this.document.getFontCache().getFont(font);
        writer.write(simpleFont.getResourceName());

        writer.writeSpace();
        writer.writeReal(font.getSize());

        writer.write(" Tf ");

        return simpleFont;
    }

    /**
     * Checks for field flags.
     *
     * @return true, if any field flag is set
     */
    private boolean hasFieldFlags()
    {
        // flags stays 0 until accept ORs in getFlags.
        return this.flags != 0;
    }

    /**
     * Gets the field name.
     *
     * @return the field name
     */
    public String getFieldName()
    {
        return this.fieldName;
    }

    /**
     * Gets the rect.
     *
     * @return the rect
     */
    public Rectangle2 getRect()
    {
        // Returns the live rectangle, while setRect copies values in instead of keeping the
        // caller's object.
        return this.rect;
    }

    /**
     * Sets the rect.
     *
     * @param rectangle the new rect
     */
    public void setRect(Rectangle2 rectangle) {
        rectangle.copyTo(this.rect);
    }

    /**
     * Gets the page.
     *
     * @return the page
     */
    public PdfPage getPage()
    {
        return this.page;
    }
}
