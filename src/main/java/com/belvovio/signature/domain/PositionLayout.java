/*
 * Holds a signature's requested placement (location, size, margins, alignment, stretch and
 * spreadsheet row/column), usually copied from sign options, and turns it into concrete bounds
 * against a page size. Set the page size first through setPageSizeFromImage, setPageSizeFromPage,
 * setPageSize or fitToWorksheet; otherwise computeBounds works from the default-constructed size.
 * computeBounds converts each group of values with its own measure type, then applies stretch and
 * alignment. toRectangle turns that result into integers, and toCellAnchor maps it onto worksheet
 * rows and columns.
 */
package com.belvovio.signature.domain;

import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.extensions.signoptions.SpreadsheetPosition;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.domain.interfaces.IRectangle;
import com.belvovio.signature.domain.rendering.AlignmentMapper;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * Position layout
 */
public class PositionLayout implements IAlignment, IRectangle  {
    private int left;

    @Override
    public final int getLeft() {
        return left;
    }

    @Override
    public final void setLeft(int value) {
        left = value;
    }

    private int top;

    @Override
    public final int getTop() {
        return top;
    }

    @Override
    public final void setTop(int value) {
        top = value;
    }

    private int width;

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final void setWidth(int value) {
        width = value;
    }

    private int height;

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final void setHeight(int value) {
        height = value;
    }

    private int row;

    public final int getRow() {
        return row;
    }

    public final void setRow(int value) {
        row = value;
    }

    private int column;

    public final int getColumnNumber() {
        return column;
    }

    public final void setColumnNumber(int value) {
        column = value;
    }

    /**
     * Any value other than 0 makes computeBounds scale left and top through
     * getHorizontalScale/getVerticalScale; a value other than 1 or 2 then multiplies by 1.
     */
    private int locationMeasureType;

    @Override
    public final int getLocationMeasureType() {
        return locationMeasureType;
    }

    @Override
    public final void setLocationMeasureType(int value) {
        locationMeasureType = value;
    }

    /**
     * Same rule as the location measure type, applied to width and height.
     */
    private int sizeMeasureType;

    @Override
    public final int getSizeMeasureType() {
        return sizeMeasureType;
    }

    @Override
    public final void setSizeMeasureType(int value) {
        sizeMeasureType = value;
    }

    /**
     * In computeBounds, 1 places the box at the left margin, 2 centres it, 3 places it at the
     * right margin, and any other value keeps the converted left.
     */
    private int horizontalAlignment;

    @Override
    public final int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    @Override
    public final void setHorizontalAlignment(int value) {
        horizontalAlignment = value;
    }

    /**
     * Compared with VerticalAlignment Top, Center and Bottom; VerticalAlignment.None, the
     * constructor default, takes the branch that uses top.
     */
    private int verticalAlignment;

    @Override
    public final int getVerticalAlignment() {
        return verticalAlignment;
    }

    @Override
    public final void setVerticalAlignment(int value) {
        verticalAlignment = value;
    }

    private Padding margin;

    @Override
    public final Padding getMargin() {
        return margin;
    }

    @Override
    public final void setMargin(Padding value) {
        margin = value;
    }

    /**
     * Measure type for the four margin values, converted with the same scale rules as location and
     * size.
     */
    private int marginMeasureType;

    @Override
    public final int getMarginMeasureType() {
        return marginMeasureType;
    }

    @Override
    public final void setMarginMeasureType(int value) {
        marginMeasureType = value;
    }

    /**
     * 1 stretches the width, 2 the height and 3 both across the page minus the margins; other
     * values leave the size alone.
     */
    private int stretch;

    @Override
    public final int getStretch() {
        return stretch;
    }

    @Override
    public final void setStretch(int value) {
        stretch = value;
    }

    /**
     * With a horizontal alignment set, toCellAnchor finds the column from the computed rectangle
     * instead of using the stored column number.
     */
    public final boolean isFixedColumn() {
        return AlignmentMapper.hasHorizontalAlignment(this);
    }

    /**
     * Likewise, a vertical alignment makes toCellAnchor find the row from the rectangle.
     */
    public final boolean isFixedRow() {
        return AlignmentMapper.hasVerticalAlignment(this);
    }

    /**
     * When true, computeBounds measures y from the opposite page edge, and the options constructor
     * adds a negative height's magnitude to top instead of subtracting it.
     */
    private boolean flipped;

    public final boolean isFlipped() {
        return flipped;
    }

    public final void setFlipped(boolean value) {
        flipped = value;
    }

    /**
     * Multiplier for measure type 2; the options constructor replaces the default with
     * so.getPointsPerMm(), and fitToWorksheet recomputes it.
     */
    private double scale;

    public final double getScale() {
        return scale;
    }

    public final void setScale(double value) {
        scale = value;
    }

    private SizeF pageSize = new SizeF();

    private SizeF getPageSize() {
        return pageSize.Clone();
    }

    private void applyPageSize(SizeF value) {
        pageSize = value.Clone();
    }

    /**
     * Width and height of 0 make computeBounds fall back to its default size arguments.
     */
    private PositionLayout() {
        setLeft(1);
        setTop(1);
        setWidth(0);
        setHeight(0);
        setLocationMeasureType(0);
        setSizeMeasureType(0);
        setStretch(0);
        setHorizontalAlignment(0);
        setVerticalAlignment(VerticalAlignment.None);
        setMarginMeasureType(0);
        setMargin(new Padding());
        setFlipped(false);
        setScale(2.8346457481384277);
    }

    /**
     * Initializes a new instance of the {@link PositionLayout} class.
     *
     * @param so signature options.
     */
    public PositionLayout(SignOptions so) {
        // Runs the defaults first, so anything the options don't supply keeps them.
        this();
        IRectangle spRect = Operators.as(so, IRectangle.class);
        if (spRect != null) {
            setLeft(spRect.getLeft());
            setTop(spRect.getTop());
            setWidth(spRect.getWidth());
            setHeight(spRect.getHeight());
            // A negative width is treated as extending left from the given edge: left 100 with
            // width -30 becomes left 70, width 30.
            if (getWidth() < 0) {
                setWidth(-getWidth());
                setLeft(getLeft() - getWidth());
            }
            // For example, top 100 with height -30 gives height 30 and top 130 when interactive,
            // or top 70 otherwise.
            if (getHeight() < 0) {
                setHeight(-getHeight());
                if (so.isInteractive()) {
                    setTop(getTop() + getHeight());
                } else {
                    setTop(getTop() - getHeight());
                }
            }
            setLocationMeasureType(spRect.getLocationMeasureType());
            setSizeMeasureType(spRect.getSizeMeasureType());
            setStretch(spRect.getStretch());
        }

        IAlignment spAlignment = Operators.as(so, IAlignment.class);
        if (spAlignment != null) {
            setHorizontalAlignment(spAlignment.getHorizontalAlignment());
            setVerticalAlignment(spAlignment.getVerticalAlignment());
            setMarginMeasureType(spAlignment.getMarginMeasureType());
            setMargin((Padding) spAlignment.getMargin().deepClone());
        }
        // Without a spreadsheet position, row and column stay 0, which toCellAnchor treats as
        // "derive from the rectangle".
        SpreadsheetPosition spPosition = so.getSpreadsheetPosition();
        if (spPosition != null) {
            setRow(spPosition.getRow());
            setColumnNumber(spPosition.getColumn());
        }
        setScale(so.getPointsPerMm());
        // Interactive options switch computeBounds to flipped y placement.
        setFlipped(so.isInteractive());
    }

    // Measure type 1 scales by a percent of the page size, 2 by the current scale.
    final double getHorizontalScale(int value) {
        double horizontalScale = 1.0;
        if (value == 1) {
            horizontalScale = getPageSize().getWidth() / 100;
        }
        if (value == 2) {
            horizontalScale = getScale();
        }
        return horizontalScale;
    }

    /**
     * With measure type 1 and a page height of 800 the factor is 8, so a top of 25 becomes 200.
     */
    final double getVerticalScale(int value) {
        double verticalScale = 1.0;
        if (value == 1) {
            verticalScale = getPageSize().getHeight() / 100;
        }
        if (value == 2) {
            verticalScale = getScale();
        }
        return verticalScale;
    }

    final int toInt(double value) {
        return Operators.castToInt32(msMath.round(value), 14);
    }

    /**
     * Computes specified signature bounds.
     *
     * @param defaultWidth      Default width.
     * @param defaultHeight     Default height.
     * @return Bounds of specified signature.
     */
    public final RectangleF computeBounds(int defaultWidth, int defaultHeight) {
        // Margins, location and size are each converted with their own measure type; stretch then
        // replaces size and location, and alignment finally chooses x and y.
        RectangleF result = RectangleF.to_RectangleF(new Rectangle()).Clone();

        // Calculate scaling coefficients.
        double marginHorizontalScale = getHorizontalScale(getMarginMeasureType());
        double marginVerticalScale = getVerticalScale(getMarginMeasureType());
        // Transform the values to the default 'Points' units of measure.
        Padding paddingActualloc = (Padding) getMargin().deepClone();
        // Works on a copy so the stored margin stays in its original units; with type 1 and a page
        // width of 600, a left margin of 5 becomes 30.
        if (getMarginMeasureType() != 0) {
            paddingActualloc.setTop(toInt(paddingActualloc.getTop() * marginVerticalScale));
            paddingActualloc.setBottom(toInt(paddingActualloc.getBottom() * marginVerticalScale));
            paddingActualloc.setLeft(toInt(paddingActualloc.getLeft() * marginHorizontalScale));
            paddingActualloc.setRight(toInt(paddingActualloc.getRight() * marginHorizontalScale));
        }
        // Horizontal / Vertical Alignment.
        int alignHorizontal = paddingActualloc.getLeft() - paddingActualloc.getRight();
        int alignVertical = paddingActualloc.getTop() - paddingActualloc.getBottom();

        // Calculate scaling coefficients.
        double locationHorizontalScale = getHorizontalScale(getLocationMeasureType());
        double locationVerticalScale = getVerticalScale(getLocationMeasureType());
        // Transform the values to the default 'Points' units of measure.
        int top = this.getTop();
        if (getLocationMeasureType() != 0) {
            top = toInt(locationVerticalScale * top);
        }
        int left = this.getLeft();
        if (getLocationMeasureType() != 0) {
            left = toInt(locationHorizontalScale * left);
        }

        // Calculate scaling coefficients.
        double sizeHorizontalScale = getHorizontalScale(getSizeMeasureType());
        double sizeVerticalScale = getVerticalScale(getSizeMeasureType());
        // Transform the values to the default 'Points' units of measure.
        int w = getWidth();
        if (getSizeMeasureType() != 0) {
            w = toInt(sizeHorizontalScale * w);
        }
        // Zero, including the constructor's default, falls back to defaultWidth; the fallback
        // happens after unit conversion, so defaultWidth is already in points.
        if (w == 0) {
            w = defaultWidth;
        }
        // Page width 600 with margins 30 and 10 gives a width of 560 starting at left 30; a
        // horizontal alignment below can still override x.
        if (getStretch() == 1 || getStretch() == 3) {
            w = Operators.castToInt32(getPageSize().getWidth(), 13) - (paddingActualloc.getLeft() + paddingActualloc.getRight());
            left = paddingActualloc.getLeft();
        }
        int h = getHeight();
        if (getSizeMeasureType() != 0) {
            h = toInt(sizeVerticalScale * h);
        }
        // Zero falls back to defaultHeight in the same way.
        if (h == 0) {
            h = defaultHeight;
        }
        // Stretch 2 or 3 does the same for height, starting at the top margin. When flipped, the
        // y switch below measures that offset from the other edge.
        if (getStretch() == 2 || getStretch() == 3) {
            h = Operators.castToInt32(getPageSize().getHeight(), 13) - (paddingActualloc.getTop() + paddingActualloc.getBottom());
            top = paddingActualloc.getTop();
        }
        // The size is fixed here; the alignment branches below only choose the position.
        result.setWidth(w);
        result.setHeight(h);
        // Calculate 'x' coordinate (Point-oriented).
        switch (getHorizontalAlignment()) {
            case 1:
                result.setX(paddingActualloc.getLeft());
                break;
            case 2:
                // w / 2 is integer division: page width 600, w 201 and a shift of 20 give 300 -
                // 100 + 20 = 220.
                result.setX(getPageSize().getWidth() / 2.0f - (w / 2) + alignHorizontal);
                break;
            case 3:
                result.setX(getPageSize().getWidth() - w - paddingActualloc.getRight());
                break;
            default:
                result.setX(left);
                break;
        }
        // Calculate 'y' coordinate (Point-oriented).
        switch (getVerticalAlignment()) {
            case VerticalAlignment.Top:
                if (isFlipped()) {
                    // Page height 800, h 100 and a top margin of 30 put the box at y 670.
                    result.setY(getPageSize().getHeight() - h - paddingActualloc.getTop());
                } else {
                    result.setY(paddingActualloc.getTop());
                }
                break;
            case VerticalAlignment.Center:
                if (isFlipped()) {
                    // Subtracting the shift keeps a larger top margin moving the box away from the
                    // top edge in flipped coordinates.
                    result.setY(getPageSize().getHeight() / 2.0f - (h / 2) - alignVertical);
                } else {
                    result.setY(getPageSize().getHeight() / 2.0f - (h / 2) + alignVertical);
                }
                break;
            case VerticalAlignment.Bottom:
                if (isFlipped()) {
                    // In flipped coordinates the bottom margin itself is the distance from the
                    // origin edge.
                    result.setY(paddingActualloc.getBottom());
                } else {
                    result.setY(getPageSize().getHeight() - h - paddingActualloc.getBottom());
                }
                break;
            default:
                if (isFlipped()) {
                    // Page height 800, h 100 and top 50 give y 650.
                    result.setY((getPageSize().getHeight() - h - top));
                } else {
                    result.setY(top);
                }
                break;
        }
        return result;
    }

    /**
     * Converts the current Location layout to {@link Rectangle}
     *
     * @param defaultWidth  Default width
     * @param defaultHeight Default height
     * @return {@link Rectangle}
     */
    public final Rectangle toRectangle(int defaultWidth, int defaultHeight) {
        // Each float is converted with Operators.castToInt32, so fractional centre positions end
        // up as integers.
        RectangleF res = computeBounds(defaultWidth, defaultHeight);
        return new Rectangle(Operators.castToInt32(res.getX(), 13), Operators.castToInt32(res.getY(), 13),
                Operators.castToInt32(res.getWidth(), 13), Operators.castToInt32(res.getHeight(), 13));
    }

    /**
     * Converts the current Location layout to Cell layout.
     *
     * @param target        Target worksheet
     * @param defaultWidth  Default width
     * @param defaultHeight Default height
     * @return CellAnchor
     */
    public final SignaturePosition toCellAnchor(Worksheet target, int defaultWidth, int defaultHeight) {
        SignaturePosition cellAnchor = new SignaturePosition();
        Rectangle rect = toRectangle(defaultWidth, defaultHeight);
        // Scans rows, adding pixel heights until the total passes the rectangle's top. With rows
        // of 20, a top of 45 reaches 60 at row 2, giving row 2 and margin 45 - 40 = 5. If no
        // scanned row passes it, row and margin keep their initial values.
        if (isFixedRow() || getRow() <= 0) {
            double localHeight = 0;
            for (int row = 0; row < 1048576; row++) {
                double previousHeight = localHeight;
                localHeight = localHeight + target.getCells().getRowHeightPixel(row);
                if (localHeight > rect.getTop()) {
                    cellAnchor.setRow(row);
                    cellAnchor.setMarginTop(rect.getTop() - Operators.castToInt32(previousHeight, 14));
                    break;
                }
            }
        } else {
            // An explicit row from the options is used with no offset inside the cell.
            cellAnchor.setRow(getRow());
            cellAnchor.setMarginTop(0);
        }
        if (isFixedColumn() || getColumnNumber() <= 0) {
            double localWidth = 0;
            // Same scan over column pixel widths against the rectangle's left.
            for (int column = 0; column < 16384; column++) {
                double previousWidth = localWidth;
                localWidth = localWidth + target.getCells().getColumnWidthPixel(column);
                if (localWidth > rect.getLeft()) {
                    cellAnchor.setColumn(column);
                    cellAnchor.setMarginLeft(rect.getLeft() - Operators.castToInt32(previousWidth, 14));
                    break;
                }
            }
        } else {
            cellAnchor.setColumn(getColumnNumber());
            cellAnchor.setMarginLeft(0);
        }
        // The size is copied from the rectangle without conversion.
        cellAnchor.setWidth(rect.getWidth());
        cellAnchor.setHeight(rect.getHeight());
        return cellAnchor;
    }

    /**
     * Gets Title band, superimposed upon the page header. The band is 100 points high.
     *
     * @param defaultHeight Not used
     * @return Title band rectangle
     */
    public final RectangleF getTitleBand(int defaultHeight) {
        // Depends only on the page size: y is 0, the band is 100 high and it spans the full page
        // width.
        RectangleF result = RectangleF.to_RectangleF(new Rectangle()).Clone();
        result.setY(0);
        result.setX((getPageSize().getHeight() - 100.0f) / 2.0f);
        result.setHeight(100.0f);
        result.setWidth(getPageSize().getWidth());

        return result;
    }

    /**
     * Set page size using {@link Image}
     *
     * @param image {@link Image}
     */
    public final void setPageSizeFromImage(Image image) {
        applyPageSize(new SizeF(image.getWidth(), image.getHeight()));
    }

    /**
     * Set page size using {@link Page}
     *
     * @param page {@link Page}
     */
    public final void setPageSizeFromPage(Page page) {
        // The page's rectangle dimensions are narrowed to float.
        applyPageSize(new SizeF((float) page.getRect().getWidth(), (float) page.getRect().getHeight()));
    }

    /**
     * Override PageSize in points.
     *
     * @param value Page size.
     */
    public final void setPageSize(SizeF value) {
        applyPageSize(value.Clone());
    }

    public final void fitToWorksheet(Worksheet worksheet) {
        // Page size becomes the summed pixel widths of the used columns and heights of the used
        // rows; a sheet with no used cell gets a fixed size instead.
        int pointsByWidth = 0;
        if (worksheet.getCells().getMaxColumn() >= 0 && worksheet.getCells().getMaxRow() >= 0) {
            for (int columnIndex = 0; columnIndex <= worksheet.getCells().getMaxColumn(); columnIndex++) {
                pointsByWidth += worksheet.getCells().getColumnWidthPixel(columnIndex);
            }
            int pointsByHeigth = 0;
            double pointsByHeigthInches = 0;
            for (int rowIndex = 0; rowIndex <= worksheet.getCells().getMaxRow(); rowIndex++) {
                pointsByHeigth += worksheet.getCells().getRowHeightPixel(rowIndex);
                pointsByHeigthInches += worksheet.getCells().getRowHeightInch(rowIndex);
            }

            // Scale becomes pixels per millimetre of the used rows: rows totalling 96 pixels and 1
            // inch give 96 / 25.4, about 3.78.
            setScale(pointsByHeigth / (pointsByHeigthInches * 25.4));
            applyPageSize(new SizeF(pointsByWidth, pointsByHeigth));
        } else {
            // The current scale is kept in this case.
            applyPageSize(new SizeF(793.7f, 1122.52f));
        }
    }

    @Override
    public String toString() {
        // Lists measure types with their raw values, before any conversion.
        return StringExtensions.format("Location.{0}:[{1},{2}]. Size.{3}:[{4}-{5}]. Padding.{6}:[{7}]",
                getLocationMeasureType(), getLeft(), getTop(),
                getSizeMeasureType(), getWidth(), getHeight(),
                getMarginMeasureType(), getMargin());
    }
}
