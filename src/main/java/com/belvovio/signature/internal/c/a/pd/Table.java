/*
 * Lays out a table paragraph as PDF content-stream operators and saves or loads it as XML
 * elements. Layout starts in layoutTable: it turns the column-width settings into point widths
 * (resolveColumnWidths), sizes the columns once (layoutColumns), lays each row out until one no
 * longer fits, then draws the table border and background. When rows spill over, the rows already
 * placed are removed and the repeating header rows are cloned, so a later call continues the table
 * on the next page. That continuation relies on state kept between calls: columnWidthValues,
 * rowCount, layoutDone and rowPlaceholderAdded. getWidth and getHeight measure by doing a trial
 * layout on a new document page.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.calendar.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo2;
import com.belvovio.signature.internal.c.a.pd.operators.EMC;
import com.belvovio.signature.internal.c.a.pd.operators.Fill;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SetDash;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.Stroke;

import java.util.Iterator;
import java.util.List;

/**
 * Represents a table.
 */
public final class Table extends BaseParagraph {
    /**
     * Center alignment makes resolveColumnWidths either shrink the columns to the available width
     * or compute a left coordinate that centres them. It also turns off stopOnExceed when the
     * column widths are parsed.
     */
    private HorizontalAlignment alignment = HorizontalAlignment.Left;

    public HorizontalAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(HorizontalAlignment value) {
        alignment = value;
    }

    private float left;

    /**
     * Gets the left coordinate of the table.
     *
     * @return The x coordinate.
     */
    public float getLeft() {
        return left;
    }

    /**
     * Sets the left coordinate of the table.
     *
     * @param value The x coordinate.
     */
    public void setLeft(float value) {
        left = value;
    }

    private float top;

    public float getTop() {
        return top;
    }

    public void setTop(float value) {
        top = value;
    }

    /**
     * Boolean switch checked together with the integer brokenMode; both setters are called
     * setBroken. Row removal in layoutTable only happens while this is true, and the mode-3 check
     * only runs while it is false.
     */
    private boolean broken = true;

    /**
     * Gets the boolean value indicating if table will break to new page.
     *
     * @return The boolean value indicating if table will break to new page.
     */
    public boolean isBroken() {
        return broken;
    }

    /**
     * Sets the boolean value indicating if table will break to new page.
     *
     * @param value The boolean value indicating if table will break to new page.
     */
    public void setBroken(boolean value) {
        broken = value;
    }

    private boolean bordersIncluded;

    /**
     * Gets the boolean value indicating the table width includes the border width.
     *
     * @return The boolean value indicating the table width includes the border width.
     */
    public boolean isBordersIncluded() {
        return bordersIncluded;
    }

    /**
     * Sets the boolean value indicating the table width includes the border width.
     *
     * @param value The boolean value indicating the table width includes the border width.
     */
    public void setBordersIncluded(boolean value) {
        bordersIncluded = value;
    }

    /**
     * AutoFitToContent zeroes the widths and grows them to fit the measured content.
     * AutoFitToWindow splits the available width evenly. Customized and null are both left out
     * when the table is written.
     */
    private ColumnAdjustment columnAdjustment;

    public ColumnAdjustment getColumnAdjustment() {
        return columnAdjustment;
    }

    public void setColumnAdjustment(ColumnAdjustment value) {
        columnAdjustment = value;
    }

    /**
     * Holds the newTable argument of the latest layoutTable call. layoutBrokenRows passes it on
     * when it lays out the remaining rows again.
     */
    private boolean sectionStarted;

    /**
     * Gets the boolean value indicating the table begins on a new page.
     *
     * @return The boolean value indicating the table begins on a new page.
     */
    boolean isSectionStarted() {
        return sectionStarted;
    }

    /**
     * Sets the boolean value indicating the table begins on a new page.
     *
     * @param value The boolean value indicating the table begins on a new page.
     */
    private void setSectionStarted(boolean value) {
        sectionStarted = value;
    }

    /**
     * Created on the first setColumnTextState call, with one slot per space-separated token of the
     * ColumnWidths string.
     */
    private TextState[] columnTextStates;

    TextState[] getColumnTextStates() {
        return columnTextStates;
    }

    private void setColumnTextStates(TextState[] value) {
        columnTextStates = value;
    }

    /**
     * Followed upward by getTotalTop to add up the top offsets of the enclosing tables.
     */
    private Table parentTable;

    Table getParentTable() {
        return parentTable;
    }

    void setParentTable(Table value) {
        parentTable = value;
    }

    /**
     * Plain sum of the resolved column widths in points. Needs columnWidthValues to have been
     * built already.
     */
    private double sumColumnWidths() {
        double result = 0;

        for (int x = 0; x < getColumnWidthValues().length; x++) {
            result = result + getColumnWidthValues()[x];
        }

        return result;
    }

    /**
     * Adds this table's top to the top of every ancestor. Example: top 10 inside a parent with top
     * 20, inside a grandparent with top 5, gives 35.
     */
    double getTotalTop() {
        Table table = this;
        double result = table.getTop();
        for (; table.getParentTable() != null; table = table.getParentTable()) {
            result += (double) table.getParentTable().getTop();
        }

        return result;
    }

    /**
     * Filled on first use by getCultureInfo with the invariant culture, so decimal points parse
     * the same way in every locale.
     */
    private static CultureInfo cultureInfo = null;

    // Tag names of the serialized table, looked up by index while reading.
    private static final ElementTagIndex TAG_INDEX = new ElementTagIndex
            ("IsBordersIncluded", "IsBroken", "ColumnAdjustment", "CornerStyle", "BackgroundColor",
                    "RepeatingRowsCount", "ColumnWidths", "DefaultColumnWidth", "Broken", "Top", "Left", "Border",
                    "DefaultCellBorder", "DefaultCellPadding", "DefaultCellTextState", "Row",
                    "RepeatingRowsStyle");

    /**
     * Initializes a new instance of the {@link Table} class.
     */
    public Table() {
        // Sets the same defaults as the field initialisers. A paragraph index of Integer.MIN_VALUE
        // keeps layoutTable from emitting marked-content operators, because those need an index
        // above -1.
        setBroken(true);
        setDefaultColumnWidth("100");
        setAlignment(HorizontalAlignment.Left);
        setMarkedContentTag((String) null);
        setParagraphIndex(Integer.MIN_VALUE);
    }

    /**
     * Largest cell count seen in any row. layoutColumns only ever raises it and never resets it.
     * AutoFitToWindow divides the available width by it.
     */
    private int maxColumnCount;

    int getMaxColumnCount() {
        return maxColumnCount;
    }

    private void setMaxColumnCount(int value) {
        maxColumnCount = value;
    }

    /**
     * Rows laid out on the current page. After a break it is set to the number of rows removed
     * instead, and layoutBrokenRows uses it as a list index to find the null placeholder row.
     */
    private int rowCount;

    int getRowCount() {
        return rowCount;
    }

    private void setRowCount(int value) {
        rowCount = value;
    }

    private Color backgroundColor;

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        backgroundColor = value;
    }

    private TextFragment breakText;

    public TextFragment getBreakText() {
        return breakText;
    }

    public void setBreakText(TextFragment value) {
        breakText = value;
    }

    private BorderCornerStyle cornerStyle;

    public BorderCornerStyle getCornerStyle() {
        return cornerStyle;
    }

    public void setCornerStyle(BorderCornerStyle value) {
        cornerStyle = value;
    }

    /**
     * Resolved column widths in points, one per column. resolveColumnWidths replaces the array,
     * and layoutColumns, adjustColumnWidthsToContent and fitColumnWidths change its entries in
     * place.
     */
    private double[] columnWidthValues;

    /**
     * Gets the array of column width.
     *
     * @return The arry of column width.
     */
    double[] getColumnWidthValues() {
        return columnWidthValues;
    }

    void setColumnWidthValues(double[] value) {
        columnWidthValues = value;
    }

    private TextState repeatingRowsStyle;

    public TextState getRepeatingRowsStyle() {
        return repeatingRowsStyle;
    }

    public void setRepeatingRowsStyle(TextState value) {
        repeatingRowsStyle = value;
    }

    /**
     * Resolves the widths against an unbounded width with no page, so percentages are taken of
     * Float.MAX_VALUE. The call also replaces columnWidthValues as a side effect.
     */
    int getColumnCount() {
        resolveColumnWidths(Float.MAX_VALUE, null);
        return getColumnWidthValues().length;
    }

    private int repeatingColumnsCount;

    public int getRepeatingColumnsCount() {
        return repeatingColumnsCount;
    }

    public void setRepeatingColumnsCount(int value) {
        repeatingColumnsCount = value;
    }

    private int repeatingRowsCount;

    public int getRepeatingRowsCount() {
        return repeatingRowsCount;
    }

    public void setRepeatingRowsCount(int value) {
        repeatingRowsCount = value;
    }

    private String columnWidths;

    public String getColumnWidths() {
        return columnWidths;
    }

    public void setColumnWidths(String value) {
        columnWidths = value;
    }

    /**
     * Integer break mode. layoutTable compares it with 0, 1, 2 and 3. Mode 0 also lets
     * adjustColumnWidthsToContent shrink columns to fit and makes parseColumnWidths clip widths
     * that go past the available width.
     */
    private int brokenMode;

    public int getBroken() {
        return brokenMode;
    }

    public void setBroken(int value) {
        brokenMode = value;
    }

    private BorderInfo defaultCellBorder;

    public BorderInfo getDefaultCellBorder() {
        return defaultCellBorder;
    }

    public void setDefaultCellBorder(BorderInfo value) {
        defaultCellBorder = value;
    }

    private String defaultColumnWidth;

    public String getDefaultColumnWidth() {
        // A null width set earlier falls back to "100" here, so getColumnWidth(String) always gets
        // a value to parse.
        if ((defaultColumnWidth) == null) {
            defaultColumnWidth = "100";
        }
        return defaultColumnWidth;
    }

    public void setDefaultColumnWidth(String value) {
        defaultColumnWidth = value;
    }

    private Rows rows;

    public Rows getRows() {
        // Created on first access, so callers never see a null row collection.
        if ((rows) == null) {
            rows = new Rows();
        }
        return rows;
    }

    private BorderInfo border;

    public BorderInfo getBorder() {
        return border;
    }

    public void setBorder(BorderInfo value) {
        border = value;
    }

    private MarginInfo defaultCellPadding;

    public MarginInfo getDefaultCellPadding() {
        return defaultCellPadding;
    }

    public void setDefaultCellPadding(MarginInfo value) {
        defaultCellPadding = value;
    }

    private TextState defaultCellTextState;

    public TextState getDefaultCellTextState() {
        // Created on first access. This means deepClone and writeTo always find a default cell
        // text state.
        if ((defaultCellTextState) == null) {
            defaultCellTextState = new TextState();
        }
        return defaultCellTextState;
    }

    public void setDefaultCellTextState(TextState value) {
        defaultCellTextState = value;
    }

    /**
     * The table's marked content tag.
     */
    private String tag;

    String getMarkedContentTag() {
        return tag;
    }

    void setMarkedContentTag(String value) {
        tag = value;
    }

    /**
     * The table's paragraph index.
     */
    private int paragraphIndex = Integer.MIN_VALUE;

    /**
     * Used as the MCID value of the BDC operator that encloses the table content.
     */
    int getParagraphIndex() {
        return paragraphIndex;
    }

    void setParagraphIndex(int value) {
        paragraphIndex = value;
    }

    /**
     * Adds lineWidth times scale for the top and bottom sides, and a null side adds nothing.
     * Example: top width 1 at scale 2 plus bottom width 0.5 at scale 1 gives 2.5.
     */
    static double getTopBottomBorderWidth(BorderInfo info) {
        double result = 0;
        if (info != null) {
            if (info.getTop() != null) {
                result = result + (info.getTop().getLineWidth() * info.getTop().getScale());
            }

            if (info.getBottom() != null) {
                result = result + (info.getBottom().getLineWidth() * info.getBottom().getScale());
            }
        }

        return result;
    }

    /**
     * Same sum for the left and right sides. layoutColumns and getBorderWidthSum use it to find
     * the widest cell border in each column.
     */
    static double getLeftRightBorderWidth(BorderInfo info) {
        double result = 0d;
        if (info != null) {
            if (info.getLeft() != null) {
                result = result + (info.getLeft().getLineWidth() * info.getLeft().getScale());
            }

            if (info.getRight() != null) {
                result = result + (info.getRight().getLineWidth() * info.getRight().getScale());
            }
        }

        return result;
    }

    private static CultureInfo getCultureInfo() {
        // Built once and cached in the static field. Unsynchronised threads may each build it,
        // which is harmless because every build gives the same value.
        if (cultureInfo == null) {
            cultureInfo = CultureInfo.getInvariantCulture();
        }
        return cultureInfo;
    }

    double getColumnWidth(int columnIndex) {
        // Any index past the last column reuses the last width. Example: widths {50, 80} and index
        // 3 give 80. An empty width array, or a negative index, ends in an out-of-bounds
        // exception.
        return (columnIndex > (getColumnWidthValues().length - 1))
                ? (getColumnWidthValues()[getColumnWidthValues().length - 1]) : (getColumnWidthValues()[columnIndex]);
    }

    static void appendLine(GenericList<Operator> ops, GraphInfo borderLineStyle, Point start, Point end) {
        // Nothing is drawn for a missing style or a width whose bits equal +0.0. A width of -0.0
        // has different bits and is drawn.
        if ((borderLineStyle == null) || (Double.doubleToRawLongBits(borderLineStyle.getLineWidth()) == 0L)) {
            return;
        }

        // Only dashed styles are wrapped in save/restore, so the dash pattern stops applying after
        // this stroke. Solid lines leave the graphics state untouched apart from colour and width.
        if ((borderLineStyle.getDashArray() != null) || (borderLineStyle.getDashPhase() != 0)) {
            ops.addItem(new GSave());
            ops.addItem(new SetDash(borderLineStyle.getDashArray(), borderLineStyle.getDashPhase()));
        }

        // Order of operators: stroke colour, line width, then a single move-line-stroke segment
        // from start to end.
        ops.addItem(new SetRGBColorStroke(borderLineStyle.getColor().toInternalColor().toRgb().toArray()));
        ops.addItem(new SetLineWidth(borderLineStyle.getLineWidth()));
        ops.addItem(new MoveTo(start.getX(), start.getY()));
        ops.addItem(new LineTo(end.getX(), end.getY()));
        ops.addItem(new Stroke());

        if ((borderLineStyle.getDashArray() != null) || (borderLineStyle.getDashPhase() != 0)) {
            ops.addItem(new GRestore());
        }
    }

    private static void appendRectangle(GraphInfo borderLineStyle, Point topLeft,
                                        Point bottomRight, GenericList<Operator> ops) {
        // Draws the whole box as one stroked rectangle. Its height is bottomRight.y minus
        // topLeft.y, which is negative when the bottom lies below the top.
        if ((borderLineStyle == null) || (Double.doubleToRawLongBits(borderLineStyle.getLineWidth()) == 0L)) {
            return;
        }

        ops.addItem(new SetRGBColorStroke(borderLineStyle.getColor().toInternalColor().toRgb().toArray()));
        ops.addItem(new SetLineWidth(borderLineStyle.getLineWidth()));
        ops.addItem(new Re(topLeft.getX(), topLeft.getY(), bottomRight.getX() - topLeft.getX(),
                bottomRight.getY() - topLeft.getY()));
        ops.addItem(new Stroke());
        // A doubled style adds a second rectangle pushed outward by twice the line width on every
        // side. Example: topLeft (10,100), bottomRight (60,40), width 1 gives Re(10,100,50,-60)
        // and then Re(8,102,54,-64).
        if (borderLineStyle.isDoubled()) {
            float lw = 2 * borderLineStyle.getLineWidth();
            ops.addItem(new Re(topLeft.getX() - lw,
                    topLeft.getY() + lw,
                    bottomRight.getX() - topLeft.getX() + 2 * lw,
                    bottomRight.getY() - topLeft.getY() - 2 * lw));
            ops.addItem(new Stroke());
        }
    }

    /**
     * Draws a rounded rectangle.
     *
     * @param borderLineStyle The border line style.
     * @param topLeft         The top-left rectangle coordinates.
     * @param bottomRight     The bottom-right rectangle coordinates.
     * @param operators       The operations list.
     * @param radius          The rectangle radius value.
     */
    public static void drawRoundedRectangle(GraphInfo borderLineStyle, Point topLeft,
                                            Point bottomRight, List<Operator> operators,
                                            double radius) {
        if ((borderLineStyle == null) || (Double.doubleToRawLongBits(borderLineStyle.getLineWidth()) == 0L)) {
            return;
        }

        operators.add(new SetRGBColorStroke(borderLineStyle.getColor().toInternalColor().toRgb().toArray()));
        operators.add(new SetLineWidth(borderLineStyle.getLineWidth()));

        // The path runs clockwise from one radius right of the top-left corner. Each CurveTo2 uses
        // the corner as its first point and the point one radius along the next side as its
        // second, which rounds the corner. Y grows upward, so the top edge has the larger y.
        // Example: topLeft (0,100), bottomRight (50,0), radius 5 starts at (5,100) and draws a
        // line to (45,100).
        operators.add(new MoveTo(topLeft.getX() + radius, topLeft.getY()));
        operators.add(new LineTo(bottomRight.getX() - radius, topLeft.getY()));
        operators.add(new CurveTo2(bottomRight.getX(), topLeft.getY(), bottomRight.getX(), topLeft.getY() - radius));
        operators.add(new LineTo(bottomRight.getX(), bottomRight.getY() + radius));
        operators.add(new CurveTo2(bottomRight.getX(), bottomRight.getY(), bottomRight.getX() - radius, bottomRight.getY()));
        operators.add(new LineTo(topLeft.getX() + radius, bottomRight.getY()));
        operators.add(new CurveTo2(topLeft.getX(), bottomRight.getY(), topLeft.getX(), bottomRight.getY() + radius));
        operators.add(new LineTo(topLeft.getX(), topLeft.getY() - radius));
        operators.add(new CurveTo2(topLeft.getX(), topLeft.getY(), topLeft.getX() + radius, topLeft.getY()));

        operators.add(new Stroke());
    }


    static void appendRoundedRectangle(GraphInfo borderLineStyle, Point topLeft,
                                       Point bottomRight, GenericList<Operator> ops,
                                       double radius) {
        if ((borderLineStyle == null) || (Double.doubleToRawLongBits(borderLineStyle.getLineWidth()) == 0L)) {
            return;
        }

        ops.addItem(new SetRGBColorStroke(borderLineStyle.getColor().toInternalColor().toRgb().toArray()));
        ops.addItem(new SetLineWidth(borderLineStyle.getLineWidth()));

        // Draws the same clockwise rounded path as drawRoundedRectangle, but into a GenericList
        // instead of a java.util.List.
        ops.addItem(new MoveTo(topLeft.getX() + radius, topLeft.getY()));
        ops.addItem(new LineTo(bottomRight.getX() - radius, topLeft.getY()));
        ops.addItem(new
                CurveTo2(bottomRight.getX(), topLeft.getY(), bottomRight.getX(), topLeft.getY() - radius));
        ops.addItem(new LineTo(bottomRight.getX(), bottomRight.getY() + radius));
        ops.addItem(new CurveTo2(bottomRight.getX(), bottomRight.getY(), bottomRight.getX() - radius, bottomRight.getY()));
        ops.addItem(new LineTo(topLeft.getX() + radius, bottomRight.getY()));
        ops.addItem(new CurveTo2(topLeft.getX(), bottomRight.getY(), topLeft.getX(), bottomRight.getY() + radius));
        ops.addItem(new LineTo(topLeft.getX(), topLeft.getY() - radius));
        ops.addItem(new CurveTo2(topLeft.getX(), topLeft.getY(), topLeft.getX() + radius, topLeft.getY()));

        ops.addItem(new Stroke());
    }


    static double getEffectiveLineWidth(GraphInfo borderLineStyle) {
        // Line width times scale, or 0 for a missing side. layoutTable uses it to move y below the
        // bottom border it has just drawn.
        if (borderLineStyle == null)
            return 0;

        return borderLineStyle.getLineWidth() * borderLineStyle.getScale();
    }


    /**
     * Gets the line width of the border
     *
     * @param borderLineStyle The border line style.
     * @return The line width.
     */
    static double getLineWidth(GraphInfo borderLineStyle) {
        // Unscaled width, unlike getEffectiveLineWidth. appendBorder halves it to find how far
        // each stroke sits outside the box edge.
        return borderLineStyle == null ? 0 : borderLineStyle.getLineWidth();
    }

    /**
     * Appends the extra lines of the doubled sides of the border box.
     */
    static void appendDoubledBorders(BorderInfo borderStyle, Point topLeft,
                                     Point bottomRight, GenericList<Operator> ops, double lw,
                                     double rw, double th, double bh) {
        // A doubled side gets a frame of twice its line width, and a side that is not doubled gets
        // 0. Example: a doubled top of width 1 gives tframe 2, so its outer line is drawn 2 points
        // above the inner one.
        double lframe = (borderStyle.getLeft() != null) && (borderStyle.getLeft().isDoubled())
                ? 2 * borderStyle.getLeft().getLineWidth()
                : 0;
        double rframe = (borderStyle.getRight() != null) && (borderStyle.getRight().isDoubled())
                ? 2 * borderStyle.getRight().getLineWidth()
                : 0;
        double tframe = (borderStyle.getTop() != null) && (borderStyle.getTop().isDoubled())
                ? 2 * borderStyle.getTop().getLineWidth()
                : 0;
        double bframe = (borderStyle.getBottom() != null) && (borderStyle.getBottom().isDoubled())
                ? 2 * borderStyle.getBottom().getLineWidth()
                : 0;

        // Outer top line. It stretches left by 2*lw plus lframe and right by 2*rw plus rframe so
        // it meets the outer lines of doubled neighbouring sides. Short vertical pieces close the
        // gap at a corner whose neighbouring side is single.
        if (Double.doubleToRawLongBits(tframe) != 0L) {
            if (!borderStyle.getRight().isDoubled()) {
                appendLine(ops, borderStyle.getTop(),
                        new Point(bottomRight.getX() + rw, topLeft.getY() + th + tframe),
                        new Point(bottomRight.getX() + rw, topLeft.getY() + th));
            }
            appendLine(ops, borderStyle.getTop(),
                    new Point(topLeft.getX() - 2 * lw - lframe, topLeft.getY() + th + tframe),
                    new Point(bottomRight.getX() + 2 * rw + rframe, topLeft.getY() + th + tframe));
            if (!borderStyle.getLeft().isDoubled()) {
                appendLine(ops, borderStyle.getLeft(),
                        new Point(topLeft.getX() - lw, topLeft.getY() + th + tframe),
                        new Point(topLeft.getX() - lw, topLeft.getY() + th));
            }
        }

        // Outer right line, drawn from the top frame down to the bottom frame. Horizontal pieces
        // join it to a bottom or top side that is single.
        if (Double.doubleToRawLongBits(rframe) != 0L) {
            if (!borderStyle.getBottom().isDoubled()) {
                appendLine(ops, borderStyle.getBottom(),
                        new Point(bottomRight.getX() + 2 * rw, bottomRight.getY() - bh),
                        new Point(bottomRight.getX() + 2 * rw + rframe, bottomRight.getY() - bh));
            }
            appendLine(ops, borderStyle.getRight(),
                    new Point(bottomRight.getX() + rframe + rw,
                            topLeft.getY() + tframe),
                    new Point(bottomRight.getX() + rframe + rw, bottomRight.getY() - bframe));
            if (!borderStyle.getTop().isDoubled()) {
                appendLine(ops, borderStyle.getTop(),
                        new Point(bottomRight.getX() + 2 * rw, topLeft.getY() + th),
                        new Point(bottomRight.getX() + rframe + 2 * rw, topLeft.getY() + th));
            }
        }

        // Outer bottom line, drawn from right to left. Vertical pieces join it where the left or
        // right side is single.
        if (Double.doubleToRawLongBits(bframe) != 0L) {
            if (!borderStyle.getLeft().isDoubled()) {
                appendLine(ops, borderStyle.getLeft(),
                        new Point(topLeft.getX() - lw, bottomRight.getY() - bh),
                        new Point(topLeft.getX() - lw, bottomRight.getY() - bh - bframe));
            }
            appendLine(ops, borderStyle.getBottom(),
                    new Point(bottomRight.getX() + 2 * rw + rframe, bottomRight.getY() - bh - bframe),
                    new Point(topLeft.getX() - 2 * lw - lframe, bottomRight.getY() - bh - bframe));
            if (!borderStyle.getRight().isDoubled()) {
                appendLine(ops, borderStyle.getRight(),
                        new Point(bottomRight.getX() + rw, bottomRight.getY()),
                        new Point(bottomRight.getX() + rw, bottomRight.getY() - bframe));
            }
        }

        // Outer left line, drawn from the bottom frame to the top frame, with a horizontal piece
        // at the bottom when the bottom side is single.
        if (Double.doubleToRawLongBits(lframe) != 0L) {
            appendLine(ops, borderStyle.getLeft(), new
                    Point(topLeft.getX() - lw - lframe,
                    bottomRight.getY() - bframe),
                    new Point(topLeft.getX() - lw - lframe, topLeft.getY() + tframe));
            if (!borderStyle.getBottom().isDoubled()) {
                appendLine(ops, borderStyle.getRight(),
                        new Point(topLeft.getX() - lw * 2, bottomRight.getY() - bh),
                        new Point(topLeft.getX() - 2 * lw - lframe,
                                bottomRight.getY() - bh));
            }
        }
    }

    static void appendBorder(BorderInfo borderStyle, Point topLeft, Point bottomRight,
                             GenericList<Operator> ops, BorderCornerStyle cornerStyle) {
        if (borderStyle == null)
            return;
        // Half widths are used because a stroke is centred on its path. Moving each line out by
        // half its width keeps the border outside the content box. Example: a left width of 2
        // gives lw 1, and the top line then starts 2 points left of topLeft.x.
        double lw = getLineWidth(borderStyle.getLeft()) / 2.0;
        double rw = getLineWidth(borderStyle.getRight()) / 2.0;
        double th = getLineWidth(borderStyle.getTop()) / 2.0;
        double bh = getLineWidth(borderStyle.getBottom()) / 2.0;
        // With Round corners a path is drawn only when the BorderInfo is rounded. It uses the top
        // side's style and getRoundedBorderRadius. A border that is not rounded draws nothing in
        // this branch.
        if (cornerStyle == BorderCornerStyle.Round) {
            if (borderStyle.isRounded()) {
                drawRoundedRectangle(borderStyle.getTop(),
                        new Point(topLeft.getX() - lw,
                                topLeft.getY() + th),
                        new Point(bottomRight.getX() + rw, bottomRight.getY() - bh),
                        ops,
                        borderStyle.getRoundedBorderRadius());
            }
        } else {
            // When rounded is set without Round corners, the box becomes one square rectangle in
            // the top style, and a doubled top adds its own outer rectangle.
            if (borderStyle.isRounded()) {
                appendRectangle(borderStyle.getTop(), new Point(topLeft.getX() - lw,
                                topLeft.getY() + th), new Point(bottomRight.getX() + rw,
                                bottomRight.getY() - bh),
                        ops);
            } else {
                // Horizontal sides are extended by the full neighbouring width, while vertical
                // sides run exactly from top to bottom. This fills the corners, and each side
                // keeps its own colour, width and dash.
                appendLine(ops, borderStyle.getTop(),
                        new Point(topLeft.getX() - 2 * lw, topLeft.getY() + th),
                        new Point(bottomRight.getX() + 2 * rw, topLeft.getY() + th));
                appendLine(ops, borderStyle.getRight(),
                        new Point(bottomRight.getX() + rw, topLeft.getY()),
                        new Point(bottomRight.getX() + rw, bottomRight.getY()));
                appendLine(ops, borderStyle.getBottom(),
                        new Point(bottomRight.getX() + 2 * rw,
                                bottomRight.getY() - bh),
                        new Point(topLeft.getX() - 2 * lw,
                                bottomRight.getY() - bh));
                appendLine(ops, borderStyle.getLeft(),
                        new Point(topLeft.getX() - lw, bottomRight.getY()),
                        new Point(topLeft.getX() - lw, topLeft.getY()));

                // Doubled sides get their outer lines only in this four-line mode.
                appendDoubledBorders(borderStyle, topLeft, bottomRight, ops, lw, rw, th, bh);
            }
        }
    }

    private static void appendCurveOrLine(Point c1, Point c2, Point end, boolean curved,
                                          GenericList<Operator> ops) {
        // A curved corner is a single CurveTo2 through c1 and c2. Otherwise two straight segments,
        // to c1 and then to c2, make a square corner. In both cases the edge then continues in a
        // straight line to end.
        if (curved) {
            ops.addItem(new CurveTo2(c1.getX(), c1.getY(), c2.getX(), c2.getY()));
        } else {
            ops.addItem(new LineTo(c1.getX(), c1.getY()));
            ops.addItem(new LineTo(c2.getX(), c2.getY()));
        }

        ops.addItem(new LineTo(end.getX(), end.getY()));
    }

    static void appendCellBackground(Point topLeft, double cellWidth, double cellHeight,
                                     Color cellBackgroundColor, GenericList<Operator> ops, int cornerStyle, double size) {
        // No colour means no operators at all, not even the fill.
        if (cellBackgroundColor == null)
            return;
        // draw rectangle
        ops.addItem(new SetRGBColor(cellBackgroundColor.toInternalColor().toRgb().toArray()));

        // cornerStyle is a bit mask over corners taken clockwise: 1 is top-left, 2 top-right, 4
        // bottom-right, 8 bottom-left. Zero gives a plain rectangle. size is the rounding
        // distance. Example: 5 rounds the top-left and bottom-right corners only.
        if (cornerStyle == 0) {
            ops.addItem(new Re(topLeft.getX(), topLeft.getY(), cellWidth, cellHeight));
        } else {
            // bottomy is topLeft.y plus cellHeight, so callers pass a negative height for a box
            // that goes downward. layoutTable passes y minus originalY.
            double rightx = topLeft.getX() + cellWidth;
            double bottomy = topLeft.getY() + cellHeight;

            // The path starts size below the top-left corner, on the left edge, so that the first
            // corner segment begins there and the last edge returns to it.
            ops.addItem(new MoveTo(topLeft.getX(), topLeft.getY() - size));

            appendCurveOrLine(topLeft, new Point(topLeft.getX() + size, topLeft.getY()),
                    new Point(rightx - size, topLeft.getY()),
                    (cornerStyle & 1) == 1, ops);

            appendCurveOrLine(new Point(rightx, topLeft.getY()),
                    new Point(rightx, topLeft.getY() - size),
                    new Point(rightx, bottomy + size),
                    (cornerStyle & 2) == 2, ops);

            appendCurveOrLine(new Point(rightx, bottomy),
                    new Point(rightx - size, bottomy),
                    new Point(topLeft.getX() + size, bottomy),
                    (cornerStyle & 4) == 4, ops);

            appendCurveOrLine(new Point(topLeft.getX(), bottomy),
                    new Point(topLeft.getX(), bottomy + size),
                    new Point(topLeft.getX(), topLeft.getY() - size),
                    (cornerStyle & 8) == 8, ops);
        }

        // Fills with the non-stroking colour set at the start of the method.
        ops.addItem(new Fill());
    }

    /**
     * Applies the top border of a cell.
     */
    static void applyTopBorder(double[] x, double[] y, BorderInfo borderInfo, double offset) {
        // The one-element arrays act as by-reference coordinates. y moves down by the unscaled top
        // border width, and x moves right by offset even when there is no border.
        if ((borderInfo != null) && (borderInfo.getTop() != null)) {
            y[0] -= (double) borderInfo.getTop().getLineWidth();
        }

        x[0] = x[0] + offset;
    }

    /**
     * Shows that a null row has been added to the end of the row list. That null marks the point
     * where every non-repeating row has been consumed.
     */
    private boolean rowPlaceholderAdded;

    /**
     * Processes the broken rows and lays out the remaining rows of the table.
     */
    private boolean layoutBrokenRows(double[] x,
                                     double[] y,
                                     double maxCellWidth,
                                     Page page,
                                     boolean reRender,
                                     GenericList<Operator> ops) {
        // A re-render changes no rows and reports that the table fits.
        if (reRender) {
            return true;
        }

        // The null placeholder is added only once and sits after the real rows. When the index
        // rowCount reaches it, no body rows are left from the previous page.
        if (!rowPlaceholderAdded) {
            getRows().add(null);
            rowPlaceholderAdded = true;
        }

        // Stream the broken rows
        if (getRows().get_Item(getRowCount()) == null) {
            // Once the placeholder is reached it is removed. Each repeating row is replaced by a
            // clone trimmed to the repeating columns, so later pages show just those header
            // columns.
            getRows().removeAt(getRowCount());
            rowPlaceholderAdded = false;

            for (int rowCopy = 0; rowCopy < getRepeatingRowsCount(); rowCopy++) {
                getRows().set_Item(rowCopy, TypeConverter.<Row>cast(getRows().get_Item(rowCopy).deepClone(),
                        Row.class));
                Row row = getRows().get_Item(rowCopy);
                if (row.getCells().getCount() > (row.getMaxCells())) {
                    row.getCells().removeRange(getRepeatingColumnsCount(),
                            (row.getMaxCells() - getRepeatingColumnsCount()));
                }
            }
        }

        // Each row placed on this page is cloned. A row wider than its maxCells keeps the first
        // repeatingColumnsCount cells plus the cells from maxCells onward, and is added again at
        // the end of the list. Example: 7 cells, maxCells 4, 1 repeating column: the clone keeps
        // cells 0, 4, 5 and 6.
        for (int rowCopy = getRepeatingRowsCount(); rowCopy < getRowCount(); rowCopy++) {
            getRows().set_Item(rowCopy, TypeConverter.<Row>cast(getRows().get_Item(rowCopy).deepClone(),
                    Row.class));
            Row row = getRows().get_Item(rowCopy);
            if (row.getCells().getCount() > (row.getMaxCells())) {
                row.getCells().removeRange(getRepeatingColumnsCount(),
                        (row.getMaxCells() - getRepeatingColumnsCount()));
                getRows().add(row);
            }
        }

        // Removes the rows just placed, leaving the header rows, the rows not yet placed and the
        // re-appended column overflow.
        getRows().removeRange(getRepeatingRowsCount(), (getRowCount() - getRepeatingRowsCount()));

        // Check that this table will fit the next page.
        boolean fits = getRows().getCount() == getRepeatingRowsCount();
        // The table counts as finished only when nothing but header rows remains. In mode 2 the
        // remaining rows are laid out again right away, with the page's bottom margin as the
        // footer limit.
        if (!fits) {
            if (getBroken() == 2) {
                fits = layoutTable(x, y, false, maxCellWidth, page.getPageInfo().getMargin().getBottom(), page,
                        isSectionStarted(), ops);
            }
        }

        return fits;
    }

    /**
     * Adjusts the column widths if total width is greater than the maximum width of the page.
     *
     * @param maxCellWidth The maximum width of the page.
     */
    private void fitColumnWidths(double maxCellWidth) {
        double totalwidth = sumColumnWidths();

        // Shrinks every column by the same ratio only when they are wider than allowed. Example:
        // {100, 300} with a maximum of 200 gives a ratio of 0.5 and {50, 150}. A zero total leaves
        // the widths unchanged.
        if ((totalwidth > 0) && (maxCellWidth < totalwidth)) {
            double ratio = (double) (maxCellWidth / totalwidth);
            for (int i = 0; i < getColumnWidthValues().length; i++) {
                getColumnWidthValues()[i] = getColumnWidthValues()[i] * ratio;
            }
        }
    }

    /**
     * Adjusts the column widths.
     */
    private void adjustColumnWidthsToContent(Row row, double[] borderWidth, double maxCellWidth) {
        // Only the first paragraph of each cell is measured. Cells index the column array
        // directly, so a row needs no more cells than there are columns.
        for (int cellindex = 0; cellindex < row.getCells().getCount(); cellindex++) {
            Cell cell = row.getCells().get_Item(cellindex);
            if (cell.getParagraphs().getCount() > 0) {
                double padding = 0;

                if (cell.getMargin() != null) {
                    padding = cell.getMargin().getLeft() + cell.getMargin().getRight();
                }

                double cwidth = getColumnWidthValues()[cellindex];
                double newwidth = 0;

                // A text fragment needs its measured text plus the left and right padding, the
                // widest border in the column and 0.01.
                if (TypeConverter.isInstance(cell.getParagraphs().get_Item(0), TextFragment.class)) {
                    TextFragment tf1 = TypeConverter.<TextFragment>cast(cell.getParagraphs().get_Item(0),
                            TextFragment.class);
                    newwidth = tf1.getTextState().measureString(tf1.getText()) + padding + borderWidth[cellindex]
                            + 0.01;
                } else if (TypeConverter.isInstance(cell.getParagraphs().get_Item(0), HtmlFragment.class)) {
                    // An HTML fragment is measured against the maximum width minus the other
                    // columns. The loop stops before the last column, so the last column is never
                    // subtracted.
                    FormattedFragment tf2 = TypeConverter.cast(cell.getParagraphs().get_Item(0),
                            FormattedFragment.class);
                    double width = 0.0;
                    for (int x = 0; x < getColumnWidthValues().length - 1; x++) {
                        if (cellindex != x) {
                            width += getColumnWidthValues()[x];
                        }
                    }
                    newwidth = tf2.measureWidth(maxCellWidth - width);
                }

                // Widths only grow here. Cells spanning several columns are skipped so a wide
                // spanned cell does not inflate one column.
                if ((newwidth > cwidth) && (cell.getColSpan() == 1)) {
                    getColumnWidthValues()[cellindex] = newwidth;
                }
            }
        }

        // In mode 0 the grown columns are scaled back to fit inside maxCellWidth.
        if (getBroken() == 0) {
            fitColumnWidths(maxCellWidth);
        }
    }

    /**
     * Calculates the widths of the cells.
     *
     * @param row      The current row.
     * @param rowindex The index of the current row.
     */
    private void assignCellWidths(Row row, int rowindex) {
        // Each cell gets its column's width, and cells past the last column take the last width. A
        // visible spanning cell then puts clones into every position it covers.
        for (int cellindex = 0; cellindex < row.getCells().getCount(); cellindex++) {
            Cell cell = row.getCells().get_Item(cellindex);

            cell.setWidth(getColumnWidth(cellindex));

            // Handle spanned cells
            if (((cell.getRowSpan() == 1) && (cell.getColSpan() == 1)) || (cell.isHidden()))
                continue;
            {
                // Example: a cell at row 0, column 1 with rowSpan 2 and colSpan 2 puts copies at
                // (0,2), (1,1) and (1,2).
                for (int r = rowindex; r < (cell.getRowSpan() + rowindex); r++) {
                    for (int c = cellindex; c < (cell.getColSpan() + cellindex); c++) {
                        if ((r == rowindex) && (c == cellindex))
                            continue;

                        Cell newCell = TypeConverter.<Cell>cast(cell.deepClone(), Cell.class);
                        // A span reaching past the last row puts no copy there. The last row's
                        // cell in this column is marked not rendered and takes the span's row
                        // count.
                        if (r > (getRows().getCount() - 1)) {
                            getRows().get_Item(getRows().getCount() - 1).getCells().get_Item(cellindex)
                                    .setRendered(false);
                            getRows().get_Item(getRows().getCount() - 1).getCells().get_Item(cellindex)
                                    .setRowSpan(cell.getRowSpan());
                        } else {
                            Row row1 = getRows().get_Item(r);
                            // Each copy is inserted at its column to push later cells right, or
                            // added at the end when the row is too short.
                            if (row1.getCells().getCount() > c) {
                                row1.getCells().insert(c, newCell);
                            } else {
                                row1.getCells().add(newCell);
                            }

                            newCell.setSpanCopy(true);
                            // The bottom-right copy keeps the cloned spans and rendered state.
                            // Every other copy becomes a rendered 1x1 cell.
                            if ((r == (cell.getRowSpan() + rowindex - 1)) && (c == (cell.getColSpan() + cellindex - 1)))
                                continue;
                            {
                                newCell.setColSpan(1);
                                newCell.setRowSpan(1);
                                newCell.setRendered(true);
                            }
                        }
                    }
                }

                // The original spanning cell is marked rendered after its copies are placed.
                cell.setRendered(true);
            }
        }
    }

    /**
     * Set at the end of layoutColumns so column sizing and span expansion run once. getWidth and
     * getHeight clear it after a trial layout. While set, it also stops resolveColumnWidths from
     * overwriting widths fitted to content.
     */
    private boolean layoutDone;

    /**
     * Sets the cell widths.
     */
    private void layoutColumns(double maxCellWidth) {
        // Works only after resolveColumnWidths has built the width array, and only once per
        // layout.
        if (layoutDone || (getColumnWidthValues() == null))
            return;

        // Gather the required column widths
        double[] borderWidth = new double[getColumnWidthValues().length];
        for (int i = 0; i < borderWidth.length; i++) {
            borderWidth[i] = 0;
            // Widths fitted to content start at zero and are rebuilt by
            // adjustColumnWidthsToContent.
            if (getColumnAdjustment() == ColumnAdjustment.AutoFitToContent) {
                getColumnWidthValues()[i] = 0;
            }
        }

        for (int rowIndex = 0; rowIndex < getRows().getCount(); rowIndex++) {
            if ((rowIndex % 100) == 0) {
            }

            Row row = getRows().get_Item(rowIndex);

            if (row != null) {
                // The widest row decides the column count used for AutoFitToWindow.
                if (row.getCells().getCount() > getMaxColumnCount()) {
                    setMaxColumnCount(row.getCells().getCount());
                }

                row.setTable(this);
                for (int c = 0; c < row.getCells().getCount(); c++) {
                    Cell cell = row.getCells().get_Item(c);
                    // A row alignment other than None replaces a cell alignment only while the
                    // cell is still Center.
                    if ((row.getVerticalAlignment() != VerticalAlignment.None) && (cell.getVerticalAlignment() ==
                            VerticalAlignment.Center)) {
                        cell.setVerticalAlignment(row.getVerticalAlignment());
                    }

                    if (cell.getBorder() != null) {
                        double width = getLeftRightBorderWidth(cell.getBorder());
                        // Each column records the widest left-plus-right cell border found in it.
                        // Cells past the last column are not recorded.
                        if ((c < borderWidth.length) && (borderWidth[c] < width)) {
                            borderWidth[c] = width;
                        }
                    }

                    // Sum up the minimum required column widths for the cell's nested tables.
                    Table nestedTable = cell.getNestedTable();
                    if (nestedTable != null) {
                        // A nested table adds its own total border width to its column's needs.
                        borderWidth[c] = borderWidth[c] + nestedTable.getBorderWidthSum();
                    }
                }
            }
        }

        if (getColumnAdjustment() == ColumnAdjustment.AutoFitToWindow) {
            // Example: 300 points over 3 columns gives 100 each. The width array must hold at
            // least maxColumnCount entries.
            double autoWidth = (double) (maxCellWidth / getMaxColumnCount());
            for (int i = 0; i < getMaxColumnCount(); i++) {
                getColumnWidthValues()[i] = autoWidth;
            }
        }

        // Unless the table width already includes borders, each column grows by its widest cell
        // border. Example: 100 plus a 2-point border gives 102.
        if (!isBordersIncluded()) {
            for (int i = 0; i < borderWidth.length; i++) {
                getColumnWidthValues()[i] = getColumnWidthValues()[i] + borderWidth[i];
            }
        }

        // Each row can only widen the columns, so after all rows every column fits its widest
        // content.
        for (int rowIndex = 0; rowIndex < getRows().getCount(); rowIndex++) {
            Row row = getRows().get_Item(rowIndex);
            if ((row != null) && (getColumnAdjustment() == ColumnAdjustment.AutoFitToContent)) {
                adjustColumnWidthsToContent(row, borderWidth, maxCellWidth);
            }
        }

        // Spans are expanded after the widths are final, so the cloned cells copy the final
        // widths.
        for (int rowIndex = 0; rowIndex < getRows().getCount(); rowIndex++) {
            Row row = getRows().get_Item(rowIndex);
            if (row != null) {
                assignCellWidths(row, rowIndex);
            }
        }

        layoutDone = true;
    }

    /**
     * Returns the height of repeating rows
     *
     */
    double getRepeatingRowsHeight() {
        // Adds the heights of the first repeatingRowsCount rows. There must be at least that many
        // rows.
        double result = 0;

        for (int i = 0; i < getRepeatingRowsCount(); i++) {
            result = result + getRows().get_Item(i).getHeight();
        }

        return result;
    }

    /**
     * Finds a paragraph or a {@link TextSegment} with the given tag.
     *
     * @param tagName The tag name.
     * @return The paragraph or {@link TextSegment} with the given tag, or null.
     */
    Object findByTag(String tagName) {
        // Searches rows, cells and paragraphs in order and returns the first match. A paragraph's
        // own tag is checked before its text segments. Content inside a nested table is not
        // searched, only the table's own tag.
        for (Row row : getRows()) {
            for (Cell cell : row.getCells()) {
                Iterator iterator = cell.getParagraphs().iterator();
                while (iterator.hasNext()) {
                    BaseParagraph paragraph = (BaseParagraph) iterator.next();
                    if (StringHelper.equals(paragraph.getTag(), tagName)) {
                        return paragraph;
                    }

                    if (TypeConverter.isInstance(paragraph, TextFragment.class)) {
                        TextFragment textFragment = TypeConverter.cast(paragraph, TextFragment.class);
                        for (TextSegment segment : textFragment.getSegments()) {
                            if (StringHelper.equals(segment.getTag(), tagName)) {
                                return segment;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Sums the border width of the table.
     *
     */
    double getBorderWidthSum() {
        // Resolves the widths against 1000 points, which replaces columnWidthValues. It then adds
        // up, column by column, the widest left-plus-right cell border and the sums of any nested
        // tables, found recursively. Example: borders 2 and 1 with a nested sum of 3 in column 0
        // give 6.
        double result = 0;
        resolveColumnWidths(1000.0, null);

        double[] borderWidth = new double[ArrayHelper.wrap(getColumnWidthValues()).getLength()];
        for (int i = 0; i < ArrayHelper.wrap(borderWidth).getLength(); i++) {
            borderWidth[i] = 0;
        }

        for (int rowIndex = 0; rowIndex < getRows().getCount(); rowIndex++) {
            Row row = getRows().get_Item(rowIndex);
            if (row != null) {
                row.setTable(this);
                for (int columnIndex = 0; columnIndex < row.getCells().getCount(); columnIndex++) {
                    Cell cell = row.getCells().get_Item(columnIndex);

                    if (cell.getBorder() != null) {
                        double width = getLeftRightBorderWidth(cell.getBorder());
                        if (borderWidth[columnIndex] < width) {
                            borderWidth[columnIndex] = width;
                        }
                    }

                    // Sum up the minimum required column widths for the cell's nested tables.
                    Table nestedTable = cell.getNestedTable();
                    if (nestedTable != null) {
                        borderWidth[columnIndex] = borderWidth[columnIndex] + nestedTable.getBorderWidthSum();
                    }
                }
            }
        }

        for (int c = 0; c < ArrayHelper.wrap(borderWidth).getLength(); c++) {
            result = result + borderWidth[c];
        }

        return result;
    }

    /**
     * Returns the width of repeating columns
     *
     */
    double getRepeatingColumnsWidth() {
        // Adds the widths of the first repeatingColumnsCount columns.
        double result = 0d;

        for (int c = 0; c < getRepeatingColumnsCount(); c++) {
            result = result + getColumnWidthValues()[c];
        }

        return result;
    }

    /**
     * Appends operator statements of the cells with row span property greater than 1.
     */
    private void appendRowSpanContent(Row row, int rowIndex, Page page, GenericList<Operator> ops) {
        // Only hidden cells that span rows are handled, because they carry the part of a spanned
        // cell that falls on a broken row.
        for (int cellIndex = 0; cellIndex < row.getCells().getCount(); cellIndex++) {
            Cell cell = row.getCells().get_Item(cellIndex);
            if ((cell.getRowSpan() <= 1) || (!cell.isHidden()))
                continue;

            // Get the starting row of the spanned cell
            int i = rowIndex - 1;
            // Walks upward past span copies to the row where the spanned cell starts. If all rows
            // above are copies, row 0 is used.
            while ((i >= 0) && getRows().get_Item(i).getCells().get_Item(cellIndex).isSpanCopy()) {
                i--;
            }

            if (i == -1) {
                i = 0;
            }

            // The content is laid out again in a rectangle copied from the starting cell, with its
            // lower edge raised to this cell's top. That limits it to the part of the span already
            // on the page.
            Rectangle rectangle = TypeConverter
                    .<Rectangle>cast(getRows().get_Item(i).getCells().get_Item(cellIndex).getRectangle().clone(),
                            Rectangle.class);

            // Draw enclosing text
            Cell newCell = TypeConverter.<Cell>cast(cell.deepClone(), Cell.class);
            newCell.setRectangle(rectangle);
            newCell.getRectangle().setLLY(cell.getRectangle().getURY());
            ops.addRange(newCell.layoutCell(this, page, 0,
                    false));

            // If the re-laid cell holds more paragraphs than its maximum, those paragraphs move to
            // this cell for the next page. Otherwise the content is cleared from the following
            // rows in this column, up to and including the next cell that spans rows.
            if (newCell.getParagraphs().getCount() > newCell.getMaxParagraphs()) {
                cell.setParagraphs(newCell.getParagraphs());
            } else {
                for (int ri = i + 1; ri < getRows().getCount(); ri++) {
                    getRows().get_Item(ri).getCells().get_Item(cellIndex).getParagraphs().clear();
                    if (getRows().get_Item(ri).getCells().get_Item(cellIndex).getRowSpan() > 1) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds the operators found for each row to the given operator list.
     */
    private void moveRowOperators(GenericList<Operator> ops, int rowCount) {
        // Moves each row's buffered operators, in row order, and clears them so a later call
        // cannot emit them twice. The null placeholder row is skipped.
        for (int i = 0; i < rowCount; i++) {
            if (getRows().get_Item(i) != null) {
                ops.addRange(getRows().get_Item(i).getOperators());
                getRows().get_Item(i).getOperators().clear();
            }
        }
    }

    /*
     * Creates the breaking row in which the paragraphs to be
     * displayed at the end of the table when the remaining rows do not fit.
     */
    private Row createBreakRow(double x, double y, boolean reRender, double maxCellWidth,
                               double footerMargin, Page page) {
        // Without break text there is no break row. Otherwise the first row is cloned, its first
        // cell's content is replaced by the break text, and the row is laid out once to get its
        // height. The table needs at least one row with a cell.
        if (getBreakText() == null) {
            return null;
        }

        Row newRow = TypeConverter.<Row>cast(getRows().get_Item(0).deepClone(), Row.class);
        Cell cell = newRow.getCells().get_Item(0);
        cell.getParagraphs().clear();
        cell.getParagraphs().add(getBreakText());
        // Render the cell
        double[] yArr = {y};
        double[] xArr = {x};
        int[] rowIndex = {0};
        newRow.layoutRow(this, yArr, xArr, reRender, maxCellWidth, footerMargin, page, rowIndex);
        // Only the local copies change, so the caller's coordinates stay as they were.
        y = yArr[0];
        x = xArr[0];
        return newRow;
    }

    /**
     * Lays out the rows of the table and draws the table border and background.
     */
    boolean layoutTable(double[] x,
                        double[] y,
                        boolean reRender,
                        double maxCellWidth,
                        double footerMargin,
                        Page page,
                        boolean newTable,
                        GenericList<Operator> ops) {
        // Draw the table tag
        int tableFormStartIndex = 0;
        // A tag with a paragraph index of 0 or more wraps everything in BDC...EMC with that index
        // as MCID. tableFormStartIndex marks where the background is later inserted, just after
        // BDC.
        if (!StringHelper.isNullOrEmpty(getMarkedContentTag()) && (getParagraphIndex() > -1)) {
            PdfDictionary2 tableDict =
                    PdfObjectFactory.createNullObject((PdfDocument) page.getEnginePage());
            tableDict.set("MCID", new PdfInteger(getParagraphIndex()));
            BDC tagBdc = new BDC(getMarkedContentTag(), tableDict);
            ops.addItem(tagBdc);
            tableFormStartIndex = ops.size();
        }

        setSectionStarted(newTable);
        // Widths are resolved again on every call because maxCellWidth and the page can change
        // between pages.
        resolveColumnWidths(maxCellWidth, page);

        // A nonzero Left or Top replaces the flowing position. Top counts down from the page top.
        // Example: page height 842 and top 100 give y 742.
        if (Double.doubleToRawLongBits(getLeft()) != 0L) {
            x[0] = getLeft();
        }

        if (Double.doubleToRawLongBits(getTop()) != 0L) {
            y[0] = page.getRect().getHeight() - getTop();

            // A Top below the page's top margin is cleared after the first layout, so later pages
            // flow from the margin.
            if (!reRender && (getTop() > page.getPageInfo().getMargin().getTop())) {
                setTop(0);
            }
        }

        double horizontalMargin = 0D;

        if (getMargin() != null) {
            y[0] -= getMargin().getTop();
            x[0] = x[0] + getMargin().getLeft();
            horizontalMargin = getMargin().getLeft() + getMargin().getRight();
        }

        // The left border's unscaled width moves the content right. In mode 2 this shift is undone
        // before layoutBrokenRows lays the table out again.
        double offset = (getBorder() == null) || (getBorder().getLeft() == null) ? 0
                : getBorder().getLeft().getLineWidth();

        applyTopBorder(x, y, getBorder(), offset);

        // Largest getBottomExtent value of the rows laid out. It becomes the width of the border
        // box and the background.
        double largestWidthPerPage = 0;
        // Top of the row area, after the margin and top border. The border and background start
        // here.
        double originalY = y[0];
        double cellX = x[0];
        setRowCount(0);

        boolean fits = true;

        // Columns are sized for the width left after the table's own left and right margins.
        layoutColumns(maxCellWidth - horizontalMargin);

        Row breakingRow = createBreakRow(x[0], y[0], reRender, maxCellWidth, footerMargin,
                page);

        // The break row's height is reserved above the footer, so the break text always has room.
        footerMargin = footerMargin + (breakingRow == null ? 0 : breakingRow.getHeight());

        // Force layoutTable to exit as we have rows overlapping the footer
        if (!isBroken() && (getBroken() == 3)
                && y[0] - getRows().layoutRows(this, page, y[0], footerMargin) < footerMargin) {
            setBroken(true);
            setBroken(0);
            return false;
        }

        // Render rows and cells to the page
        for (int rowIndex = 0; rowIndex < getRows().getCount(); rowIndex++) {
            Row row = getRows().get_Item(rowIndex);

            // Repeat style on further pages
            if ((getRepeatingRowsStyle() != null) && (rowIndex < getRepeatingRowsCount())) {
                for (Cell cell : row.getCells()) {
                    cell.applyTextState(getRepeatingRowsStyle());
                    cell.setBackgroundColor(getRepeatingRowsStyle().getBackgroundColor());
                }
            }

            int[] rowIndexBoxed = {rowIndex};
            // A row is laid out only if it exists, is not marked for a new page and y is still
            // above the footer. Because of the order of the tests, layoutRow is not called
            // otherwise. layoutRow can move the index through the boxed array.
            boolean rowFits = row != null && !row.isInNewPage() && !(footerMargin >= y[0])
                    && row.layoutRow(this, y, x, reRender, maxCellWidth, footerMargin, page, rowIndexBoxed);
            rowIndex = rowIndexBoxed[0];

            if (!rowFits) {
                fits = false;
                if (!reRender && (row != null)) {
                    if (row.isRowBroken()) {
                        // A row that split keeps its spanned content by laying out the hidden
                        // row-span cells into the row's own operators.
                        appendRowSpanContent(row, rowIndex, page, row.getOperators());
                    }

                    if (row.getBottomExtent() > largestWidthPerPage) {
                        largestWidthPerPage = row.getBottomExtent();
                    }

                    if (row.isInNewPage()) {
                        row.setInNewPage(false);
                    }

                    // Add content to each repeating row
                    for (int i = 0; i < getRepeatingRowsCount(); i++) {
                        getRows().set_Item(i, TypeConverter.<Row>cast(getRows().get_Item(i).deepClone(),
                                Row.class));

                        for (Cell cell : getRows().get_Item(i).getCells()) {
                            clearKeptTogether(cell.getParagraphs());
                        }
                    }

                    // Break rows when broken property is not false
                    if (((getBroken() == 0) || (getBroken() == 2)) && isBroken()) {
                        int rowsToRemove = rowIndex - getRepeatingRowsCount();
                        if (rowsToRemove >= 1) {
                            moveRowOperators(ops, rowIndex);
                            getRows().removeRange(getRepeatingRowsCount(), rowsToRemove);
                        }

                        // Ensure there are not any remaining operators
                        if ((rowsToRemove <= 0) && !row.isRowBroken() && !row.isFinished()) {
                            for (int o = 0; o <= getRepeatingRowsCount(); o++) {
                                if (o < getRows().getCount()) {
                                    getRows().get_Item(o).getOperators().clear();
                                }
                            }
                        }

                        // Records how many rows were removed so that layoutBrokenRows can read it.
                        setRowCount(rowsToRemove);
                    }
                }
                break;
            }

            // Every row starts again at the table's left edge.
            x[0] = cellX;

            if (row.getBottomExtent() > largestWidthPerPage) {
                largestWidthPerPage = row.getBottomExtent();
            }

            // Counts rows placed so far, which the border and background checks depend on.
            setRowCount(rowIndex + 1);
        }

        // Draw table border
        if (fits || (getBroken() != 2)) {
            moveRowOperators(ops, getRows().getCount());

            if ((getBorder() != null) && ((getRowCount() > 0) || (getRepeatingRowsCount() == 0))) {
                appendBorder(getBorder(),
                        new Point(cellX, originalY),
                        new Point((cellX + largestWidthPerPage), y[0]),
                        ops, getCornerStyle());
                // y moves below the bottom border so any following content starts after it.
                y[0] = y[0] - getEffectiveLineWidth(getBorder().getBottom());
            }

            // The background is built separately and inserted at the start index in reverse, which
            // keeps its operator order. It ends up before the row content, so the rows paint over
            // it. Example: originalY 700 and y 500 give height -200.
            if ((getBackgroundColor() != null) && ((getRowCount() > 0) || (getRepeatingRowsCount() == 0))) {
                GenericList<Operator> tempOps = new GenericList<>();
                appendCellBackground(new Point(cellX, originalY), largestWidthPerPage, y[0] - originalY,
                        getBackgroundColor(), tempOps, 0, 0D);

                for (int i = tempOps.size() - 1; i >= 0; i--) {
                    ((GenericList) ops).insertItem(tableFormStartIndex, tempOps.get_Item(i));
                }
            }
        }

        // Displaying broken rows of the table.
        if ((getBroken() == 1) || (fits && (getBroken() == 2))) {
            if (getBroken() == 2) {
                x[0] = x[0] - offset;
            }

            fits = layoutBrokenRows(x, y, maxCellWidth, page, reRender, ops);
        }

        // Displaying the opening part of the broken rows
        if ((breakingRow != null) && !reRender && !fits) {
            breakingRow.getOperators().clear();
            int[] rowIndex = {0};
            breakingRow.layoutRow(this, y, x, reRender, maxCellWidth,
                    footerMargin - breakingRow.getHeight(), page, rowIndex);
            ops.addRange(breakingRow.getOperators());
        }

        // End of table tag.
        if (!StringHelper.isNullOrEmpty(getMarkedContentTag()) && (getParagraphIndex() > -1)) {
            EMC emcOP = new EMC();
            ops.addItem(emcOP);
        }

        return fits;
    }

    /**
     * returns the width of the given column.
     *
     * @param columnWidthValue The width of the column as an string value.
     */
    public static double getColumnWidth(String columnWidthValue) {
        double columnWidth;
        // A cm value is multiplied by 28.7 and an inch value by 72, and a bare number is taken as
        // points. Example: "2cm" gives 57.4 and "1inch" gives 72. The unit is cut from the end of
        // the string, and parsing uses the invariant culture, so "12.5" uses a point.
        if (StringHelper.indexOf(columnWidthValue, "cm") != -1) {
            columnWidth = ValueConverter
                    .parseDouble(StringHelper
                    .substring(columnWidthValue, 0,
                            columnWidthValue.length() - "cm".length()), CultureInfo.getInvariantCulture())
                    * 28.7;
        } else if (StringHelper.indexOf(columnWidthValue, "inch") != -1) {
            columnWidth = ValueConverter
                    .parseDouble(StringHelper
                    .substring(columnWidthValue, 0,
                            columnWidthValue.length() - "inch"
                            .length()), CultureInfo.getInvariantCulture())
                    * 72.0;
        } else {
            columnWidth = ValueConverter.parseDouble(columnWidthValue,
                    CultureInfo.getInvariantCulture());
        }

        return columnWidth;
    }

    /**
     * Parses the width of the columns.
     */
    static double[] parseColumnWidths(String width, double totalWidth, boolean stopOnExceed) {
        double total = 0;
        // Widths are space-separated. A percentage is taken of totalWidth, and any other token
        // goes through getColumnWidth.
        String[] widths = StringHelper.split(StringHelper.trim(width), ' ');
        double val;

        double[] ret = new double[widths.length];
        for (int i = 0; i < widths.length; i++) {
            if (StringHelper.indexOf(widths[i], CharUtil.toString('%')) != -1) {
                widths[i] = StringHelper.remove(widths[i], widths[i].length() - 1,
                        1);
                val = (double) (ValueConverter.parseDouble(widths[i],
                        CultureInfo.getInvariantCulture()) / 100)
                        * totalWidth;
            } else {
                val = getColumnWidth(widths[i]);
                // With stopOnExceed, the first absolute width that would pass the total is cut to
                // the space left and parsing stops. Later entries stay 0. Example: "200 200" with
                // 300 gives {200, 100}. Percentages are not added to the running total.
                if (stopOnExceed) {
                    if (total + val > totalWidth) {
                        ret[i] = totalWidth - total;
                        break;
                    } else {
                        total += val;
                    }
                }
            }
            ret[i] = val;
        }

        return ret;
    }

    /**
     * Sets cell's widths.
     */
    void resolveColumnWidths(double maxCellWidth, Page page) {
        // Widths fitted to content are kept once layout has run. Otherwise the array is rebuilt on
        // every call.
        if (!layoutDone || (getColumnAdjustment() != ColumnAdjustment.AutoFitToContent)) {
            if (getColumnWidths() == null) {
                // Without a ColumnWidths string, every column of the widest row gets the default
                // width. A table with no rows leaves the array as it was.
                if (getRows().getCount() > 0) {
                    int columnCount = 0;
                    for (Row row : getRows()) {
                        if ((row != null) && (row.getCells().getCount() > columnCount)) {
                            columnCount = row.getCells().getCount();
                        }
                    }

                    setColumnWidthValues(new double[columnCount]);
                    double wid = getColumnWidth(getDefaultColumnWidth());
                    for (int c = 0; c < columnCount; c++) {
                        getColumnWidthValues()[c] = wid;
                    }
                }
            } else {
                // The available width is maxCellWidth minus any fixed Left, measured from the
                // page's left margin when a page is given. Example: 500, Left 80 and a margin of
                // 50 give 470. Clipping is used only in mode 0 when the table is not centred.
                setColumnWidthValues(parseColumnWidths(getColumnWidths(),
                        maxCellWidth - ((Float.floatToRawIntBits(getLeft()) == 0)
                                ? 0
                                : (page == null)
                                ? getLeft()
                                : getLeft() - page.getPageInfo().getMargin()
                                .getLeft()), getBroken() == 0 && getAlignment() != HorizontalAlignment.Center));
            }

            if (getAlignment() == HorizontalAlignment.Center) {
                double width = 0;
                for (int i = 0; i < getColumnWidthValues().length; i++) {
                    width = width + getColumnWidthValues()[i];
                }

                // A centred table that is too wide is scaled down proportionally. One that fits is
                // placed by setting Left to the page margin plus the table's left margin plus half
                // the spare width. Example: 500 wide, columns 300, margin 36 give 136.
                if (width > maxCellWidth) {
                    for (int i = 0; i < getColumnWidthValues().length; i++) {
                        if (width > 0) {
                            getColumnWidthValues()[i] =
                                    getColumnWidthValues()[i] * maxCellWidth / width;
                        }
                    }
                } else {
                    setLeft((float) ((page == null ? 0 : page.getPageInfo().getMargin().getLeft())
                            + getMargin().getLeft() +
                            ((maxCellWidth - width) / 2)));
                }
            }
        }
    }

    /**
     * Returns the total width of the table.
     */
    public double getWidth() {
        // Lays out a clone on a new, practically unbounded page and sums the clone's resolved
        // widths. This table's own rows and widths are not laid out, but layoutDone is cleared
        // afterwards.
        Page page = (new Document()).getPages().add();
        Table table = TypeConverter.<Table>cast(deepClone(), Table.class);
        page.getParagraphs().add(table);

        PageContentLayout pageContentLayout =
                new PageContentLayout(page,
                        page.getParagraphs(),
                        new GenericList<Operator>(),
                        2147483647, 2147483647, new MarginInfo(),
                        0, 2147483647, true, true, true,
                        false, getAlignment(), true, getVerticalAlignment(), 0, this);

        pageContentLayout.layout();

        double totalWidth = 0;
        for (int i = 0; i < table.getColumnWidthValues().length; i++) {
            totalWidth = totalWidth + table.getColumnWidthValues()[i];
        }

        layoutDone = false;
        return totalWidth;
    }

    /**
     * Clears KeptTogether property of paragraphs.
     */
    final void clearKeptTogether(Paragraphs paragraphs) {
        // Only formatted fragments have keep-together turned off. Other paragraphs are left alone.
        Iterator iterator = paragraphs.iterator();
        while (iterator.hasNext()) {
            BaseParagraph baseParagraph = (BaseParagraph) iterator.next();
            if (TypeConverter.isInstance(baseParagraph, FormattedFragment.class)) {
                FormattedFragment fragment = TypeConverter.cast(baseParagraph, FormattedFragment.class);
                fragment.setKeptTogether(false);
            }
        }
    }

    /**
     * Returns the total height of the table.
     */
    public double getHeight() {
        return getHeight(null);
    }

    /**
     * Returns the total height of the table.
     */
    public double getHeight(Page page) {
        // Unlike getWidth, this lays out the table itself on an unbounded page, limited to the
        // given page's layout height when there is one. The height is the unbounded height minus
        // the section bottom.
        Page newPage = (new Document()).getPages().add();
        newPage.getParagraphs().add(this);
        double pageHeight = (page != null) ? page.getPageInfo().getLayoutHeight() : 2147483647;

        PageContentLayout pageContentLayout =
                new PageContentLayout(newPage, newPage.getParagraphs(),
                        new GenericList<Operator>(), pageHeight, 2147483647, new MarginInfo(),
                        0, 2147483647, true, true, true, false, getAlignment(),
                        true, getVerticalAlignment(), 0, null);

        pageContentLayout.layout();
        // Undoes the layout's side effects. Cells are set back to not rendered, hidden span copies
        // are removed and keep-together is cleared. The loops run backward so removals do not skip
        // cells.
        layoutDone = false;
        for (int r = getRows().getCount() - 1; r >= 0; r--) {
            Row row = getRows().get_Item(r);
            for (int c = row.getCells().getCount() - 1; c >= 0; c--) {
                Cell cell = row.getCells().get_Item(c);
                cell.setRendered(false);

                if (cell.isHidden()) {
                    row.getCells().remove(cell);
                } else {
                    clearKeptTogether(cell.getParagraphs());
                }
            }
        }

        return 2147483647 - pageContentLayout.getSectionBottom();
    }

    /**
     * Sets text style of a column.
     *
     * @param index The column number which defines the cells to apply the style.
     * @param value The text state containing the style settings.
     */
    public void setColumnTextState(int index, TextState value) {
        // The array is sized on the first call from the ColumnWidths tokens, so ColumnWidths must
        // be set first. An index past that count throws.
        if (getColumnTextStates() == null) {
            setColumnTextStates(new TextState[(StringHelper.split(StringHelper.trim(getColumnWidths()), ' ')).length]);
        }

        getColumnTextStates()[index] = value;
    }

    /**
     * Creates a deep copy of the element.
     */
    @Override
    public Object deepClone() {
        // Rows, margin, border, default cell border and default padding are deep-cloned. Text
        // states, colours and the repeating style are passed as the same objects. Fields not set
        // here keep the constructor's defaults, so alignment starts as Left.
        Table newTable = new Table();
        for (int i = 0; i < getRows().getCount(); i++) {
            Row row = getRows().get_Item(i);
            newTable.getRows().add(TypeConverter.<Row>cast(row.deepClone(), Row.class));
        }


        // Set properties of the table
        newTable.setMargin(TypeConverter.<MarginInfo>cast(getMargin().deepClone(), MarginInfo.class));
        newTable.setCornerStyle(getCornerStyle());
        newTable.setColumnAdjustment(getColumnAdjustment());
        newTable.setBackgroundColor(getBackgroundColor());
        newTable.setRepeatingRowsStyle(getRepeatingRowsStyle());
        newTable.setRepeatingRowsCount(getRepeatingRowsCount());
        newTable.setColumnWidths(getColumnWidths());
        newTable.setBroken(getBroken());

        if (getDefaultCellBorder() != null) {
            newTable.setDefaultCellBorder(
                    TypeConverter.<BorderInfo>cast(getDefaultCellBorder().deepClone(), BorderInfo.class));
        }

        newTable.setDefaultColumnWidth(getDefaultColumnWidth());
        if (getBorder() != null) {
            newTable.setBorder(TypeConverter.<BorderInfo>cast(getBorder().deepClone(), BorderInfo.class));
        }

        if (getDefaultCellPadding() != null) {
            newTable.setDefaultCellPadding(
                    TypeConverter.<MarginInfo>cast(getDefaultCellPadding().deepClone(),
                            MarginInfo.class));
        }

        newTable.setDefaultCellTextState(getDefaultCellTextState());
        newTable.setHorizontalAlignment(getHorizontalAlignment());
        newTable.setLeft(getLeft());
        newTable.setTop(getTop());
        newTable.setBroken(isBroken());

        return newTable;
    }

    /**
     * Saves the table into the specified destination using a specified XML writer.
     */
    @Override
    protected void writeTo(XmlWriter writer) {
        // Each attribute is written only when it differs from the default, so a fresh table writes
        // just its element, the base class content and its rows. IsBroken appears only when false.
        writer.writeStartElement("Table");

        // Attributes are written only when they differ from a fresh table's values;
        // ColumnAdjustment is omitted when unset or Customized.
        if (isBordersIncluded() != false) {
            writer.writeAttribute("IsBordersIncluded", Boolean.toText(isBordersIncluded()));
        }

        if (getCornerStyle() != null && getCornerStyle() != BorderCornerStyle.None) {
            writer.writeAttribute("CornerStyle", getCornerStyle().name());
        }

        if (Color.op_Inequality(getBackgroundColor(), null)) {
            writer.writeAttribute("BackgroundColor", getBackgroundColor().toString());
        }

        if (getRepeatingRowsCount() != 0) {
            writer.writeAttribute("RepeatingRowsCount", IntParser.toText(getRepeatingRowsCount()));
        }

        if (!StringHelper.equals(getColumnWidths(), (String) null)) {
            writer.writeAttribute("ColumnWidths", getColumnWidths());
        }

        if (getBroken() != 0) {
            writer.writeAttribute("Broken", IntParser.toText(getBroken()));
        }

        if (!("100".equals(getDefaultColumnWidth()))) {
            writer.writeAttribute("DefaultColumnWidth", getDefaultColumnWidth());
        }

        if (getAlignment() != HorizontalAlignment.Left) {
            writer.writeAttribute("Alignment", getAlignment().toString());
        }

        if (Double.doubleToRawLongBits(getLeft()) != 0L) {
            writer.writeAttribute("Left", FloatUtil.toText(getLeft()));
        }

        if (Float.floatToRawIntBits(getTop()) != 0) {
            writer.writeAttribute("Top", FloatUtil.toText(getTop()));
        }

        if (!isBroken()) {
            writer.writeAttribute("IsBroken", Boolean.toText(isBroken()));
        }

        if (getColumnAdjustment() != null && getColumnAdjustment() != ColumnAdjustment.Customized) {
            writer.writeAttribute("ColumnAdjustment", getColumnAdjustment().name());
        }

        // The base class content is written before the child elements, and the rows come last.
        super.writeTo(writer);

        if (getBorder() != null) {
            writer.writeStartElement("Border");
            getBorder().writeTo(writer);
            writer.writeEndElement();
        }

        if (getDefaultCellBorder() != null) {
            writer.writeStartElement("DefaultCellBorder");
            getDefaultCellBorder().writeTo(writer);
            writer.writeEndElement();
        }

        if (getDefaultCellPadding() != null) {
            writer.writeStartElement("DefaultCellPadding");
            getDefaultCellPadding().writeTo(writer);
            writer.writeEndElement();
        }

        if (getRepeatingRowsStyle() != null) {
            getRepeatingRowsStyle().writeTo(writer, "RepeatingRowsStyle");
        }

        if (getDefaultCellTextState() != null) {
            getDefaultCellTextState().writeTo(writer, "DefaultCellTextState");
        }

        for (Row row : getRows()) {
            row.writeTo(writer);
        }

        writer.writeEndElement();
    }

    /**
     * Reads the table using specified XML reader.
     */
    @Override
    protected void readFrom(DictReader reader) {
        // Attribute names are looked up in TAG_INDEX, where indices 0 to 10 are attributes.
        // Unknown names, including Alignment, go to the base class reader.
        int attributeCount = reader.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            reader.moveTo(i);


            switch (TAG_INDEX.indexOf(reader.getName())) {
                case 0://IsBordersIncluded
                    setBordersIncluded(ValueConverter.toBoolean(reader.getValue()));
                    break;
                case 1://IsBroken
                    setBroken(ValueConverter.toBoolean(reader.getValue()));
                    break;
                case 2://ColumnAdjustment
                    setColumnAdjustment(ColumnAdjustment.valueOf(reader.getValue()));
                    break;
                case 3://CornerStyle
                    setCornerStyle(BorderCornerStyle.valueOf(reader.getValue()));
                    break;
                case 4://BackgroundColor
                    setBackgroundColor(Color.parse(reader.getValue()));
                    break;
                case 5://RepeatingRowsCount
                    setRepeatingRowsCount(ValueConverter.toInt32(reader.getValue()));
                    break;
                case 6://ColumnWidths
                    setColumnWidths(reader.getValue());
                    break;
                case 7://DefaultColumnWidth
                    setDefaultColumnWidth(reader.getValue());
                    break;
                case 8://Broken
                    setBroken(ValueConverter.toInt32(reader.getValue()));
                    break;
                case 9://Top
                    setTop(ValueConverter.toSingle(reader.getValue()));
                    break;
                case 10://Left
                    setLeft(ValueConverter.toSingle(reader.getValue()));
                    break;
                default:
                    super.readFrom(reader);
                    break;
            }
        }

        // When set, the reader is already positioned on the next node and no read is needed.
        boolean readToRoot = false;
        // Node types 1 and 15 are the XmlNodeType values for element and end element.
        while (readToRoot || reader.hasMoreElements()) {
            readToRoot = false;
            switch (reader.getNodeType()) {
                case 1: // element
                    // Indices 11 to 16 are child elements. Each child reader leaves the reader on
                    // the next node, so readToRoot skips one read.
                    switch (TAG_INDEX.indexOf(reader.getName())) {
                        case 11://Border
                            setBorder(new BorderInfo());
                            getBorder().readFrom(reader);
                            readToRoot = true;
                            break;
                        case 12://DefaultCellBorder
                            setDefaultCellBorder(new BorderInfo());
                            getDefaultCellBorder().readFrom(reader);
                            readToRoot = true;
                            break;
                        case 13://DefaultCellPadding
                            setDefaultCellPadding(new MarginInfo());
                            getDefaultCellPadding().readFrom(reader);
                            readToRoot = true;
                            break;
                        case 14://DefaultCellTextState
                            setDefaultCellTextState(new TextState());
                            getDefaultCellTextState().readFrom(reader);
                            readToRoot = true;
                            break;
                        case 15: {//Row
                            Row row = new Row();
                            row.readFrom(reader);
                            getRows().add(row);
                            // After a row is read, if the reader sits on an end tag that is not
                            // Row, the table element is finished and reading stops.
                            if (reader.getNodeType() == 15 && !"Row".equals(reader.getName()))
                                return;
                            break;
                        }
                        case 16://RepeatingRowsStyle
                            setRepeatingRowsStyle(new TextState());
                            getRepeatingRowsStyle().readFrom(reader);
                            readToRoot = true;
                            break;
                        default:
                            super.readFrom(reader);
                            break;
                    }
                    break;

                case 15: // end element
                    // Reading stops at the closing Table tag, and any other end tag is skipped.
                    if ("Table".equals(reader.getName()))
                        return;

                    break;
                default:
                    break;
            }
        }
    }
}
