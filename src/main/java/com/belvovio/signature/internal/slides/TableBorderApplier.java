/*
 * Converts between a table shape's record tree and the Table model, in both directions. On read,
 * applyPathBounds takes a GridLayout handler and sizes the grid. It then applies the border shapes
 * and cell shapes found among the layout's children. Last, it reads the name, alternative text,
 * hidden flag and minimum row heights, and fits the columns to the rendered width. On write,
 * writeTable fills the table shape's records, then emits one child shape per visible cell, per
 * diagonal border and per run of identical grid-line borders. Coordinates are divided by 8 on read
 * and multiplied by 8 and rounded on write, so both paths share one scale.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.UnexpectedDataException;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.FlagsExtAtom;
import com.belvovio.signature.internal.ppt.records.FlagsRecord;
import com.belvovio.signature.internal.ppt.records.ImageData2;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordArray;
import com.belvovio.signature.internal.ppt.records.RecordArrayBase;
import com.belvovio.signature.internal.ppt.records.RectangleRecord;
import com.belvovio.signature.internal.ppt.records.RectangleRecord2;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeContainer;
import com.belvovio.signature.internal.ppt.records.ShapeFlags;
import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * All members are static and keep no state between calls; each call works only on the layout,
 * table or shape passed to it.
 */
class TableBorderApplier extends ChartHelper
{
    /*
      Builds the table from the shape records.
     */
    static void applyPathBounds(final ShapeContext3 sc)
    {
        // The cast assumes the context's handler is a GridLayout; any other handler fails here
        // with a ClassCastException.
        final GridLayout gridLayout = (GridLayout)sc.getHandler();
        final ShapeContainer rhc = gridLayout.getShapeContainer();
        Table table = gridLayout.getTable();
        // A layout with no table gets one from its owner, and the layout keeps it, so every helper
        // below that calls gridLayout.getTable() sees this same instance.
        if (table == null)
        {
            table = gridLayout.getOwner().createTable();
            gridLayout.setTable(table);
        }

        readShapeProperties(sc);

        // Grid sizes come first, before the border and content passes that address cells by column
        // and row. clearUndefinedBorders runs last, so it inspects the borders after both earlier
        // passes have set them.
        applyGridSizes(gridLayout);
        applyCellBorders(gridLayout);
        applyCellContents(gridLayout);
        clearUndefinedBorders(gridLayout);


        if (rhc.getPresetContainer() != null)
        {
            final RecordArrayBase altTextRecord = TypeHelper.tryCast(
                    rhc.getPresetContainer().getProperties().getProperty(897), RecordArrayBase.class);
            if (altTextRecord != null)
            {
                // The property bytes are decoded to chars and a trailing NUL is dropped, so "Ab\0"
                // becomes "Ab" while "Ab" is kept as is. A null or empty result leaves the
                // alternative text unchanged.
                final char[] chArr1 = (new CharEncoder2()).getChars(altTextRecord.getData());
                if (chArr1 != null && chArr1.length > 0)
                    if (chArr1[chArr1.length - 1] == '\0')
                        table.setAlternativeText(StringExtensions.fromCharRange(chArr1, 0, chArr1.length - 1));
                    else
                        table.setAlternativeText(StringExtensions.fromChars(chArr1));
            }

            // Same decoding and trailing-NUL rule as above, but the result becomes the table name.
            final RecordArrayBase nameRecord = TypeHelper.tryCast(
                    rhc.getPresetContainer().getProperties().getProperty(896), RecordArrayBase.class);
            if (nameRecord != null)
            {
                final char[] chArr1 = (new CharEncoder2()).getChars(nameRecord.getData());
                if (chArr1 != null && chArr1.length > 0)
                    if (chArr1[chArr1.length - 1] == '\0')
                        table.setName(StringExtensions.fromCharRange(chArr1, 0, chArr1.length - 1));
                    else
                        table.setName(StringExtensions.fromChars(chArr1));
            }

            final ExtendedAtomRecord ear = TypeHelper.tryCast(
                    rhc.getPresetContainer().getProperties().getProperty(959), ExtendedAtomRecord.class);
            // Only bit 1 of the value is tested: a value of 3 marks the table hidden, a value of 1
            // does not.
            if (ear != null)
                table.setHidden((ear.getValue() & 0xffffffffL & 2L & 0xffffffffL) != 0L);


            // Placeholder data is read only when the preset container exists.
            PlaceholderHelper.readPlaceholder(sc);
        }

        TagsRecord tags = rhc.getTags();
        if (tags != null)
        {
            // Each tag value is a minimum row height in the record scale, so 160 becomes 20. Only
            // the shorter of the two lengths is used, so extra values or extra rows are ignored.
            final int[] heights = tags.getValues();
            final int count = MathUtil.min(table.rows.size(), heights.length);

            for (int i = 0; i < count; ++i)
                table.rows.get_Item(i).setMinimalHeight(heights[i] / 8.0);
        }

        // Columns can only shrink here, never widen. A bounds width of 800 gives a render width of
        // 100. A 200-wide table then has a 50-wide column scaled to 50 / 200 * 100 = 25, which
        // keeps the columns' proportions.
        final float renderWidth = gridLayout.getBounds().getWidth() / 8f;
        final float tableWidth = table.getWidth();

        if (renderWidth < tableWidth)
            for (int i = 0; i < table.columns.size(); i++)
                table.columns.get_Item(i).setWidth(table.columns.get_Item(i).getWidth() / tableWidth * renderWidth);


        // Refreshes the shape context after the widths and heights changed above.
        table.getShapeContext().update();
    }

    // Private methods

    private static void applyGridSizes(final GridLayout gridLayout)
    {
        // Each layout column width and row height is divided by 8, so a width of 400 becomes 50.
        // Both arrays are handed to the table in one call.
        final Table table = gridLayout.getTable();
        final double[] columnWidths = new double[gridLayout.getColumnCount()];
        final double[] rowHeights = new double[gridLayout.getRowCount()];

        for (int i = 0; i < gridLayout.getColumnCount(); ++i)
            columnWidths[i] = gridLayout.getColumnWidth(i) / 8.0;

        for (int i = 0; i < gridLayout.getRowCount(); ++i)
            rowHeights[i] = gridLayout.getRowHeight(i) / 8.0;

        table.setGridSizes(columnWidths, rowHeights);

        final Rectangle2 bound = gridLayout.getBounds().copy();
        final ShapeProperties property = table.getTransform();
        final double y = bound.getY() / 8.0;
        final double width = bound.getWidth() / 8.0;
        final double height = bound.getHeight() / 8.0;

        // The corner and size are the layout bounds divided by 8, e.g. bounds (80, 160, 800, 400)
        // give corner (10, 20) and size 100 by 50.
        property.copyMinCornerTo(new PointF3(bound.getX() / 8.0, y));
        table.setSize(width, height);
    }

    // Private methods

    private static void applyCellBorders(final GridLayout gridLayout)
    {
        // For each border child, the border's bounds are mapped to a cell rectangle. Its X and Y
        // are the starting column and row, and its width and height are the spans in columns and
        // rows. The border's line format is then set on the matching sides of the cells on both
        // sides of the line.
        final Table table = gridLayout.getTable();
        final int rows = table.getRows().size();
        final int columns = table.getColumns().size();

        final Rectangle2 bar = new Rectangle2();
        final Rectangle2 band = new Rectangle2();

        // Children whose handler is not a FlagState are skipped, leaving cell shapes in the same
        // list to applyCellContents.
        final Iterator iterator = gridLayout.getChildren().iterator();
        try
        {
            while (iterator.hasNext())
            {
                final FlagState border = TypeHelper.tryCast(((ShapeContext3)iterator.next()).getHandler(),
                        FlagState.class);
                if (border == null)
                    continue;


                final ShapeRecordContainer2 record = border.getShapeRecord();
                border.getBounds().copyTo(bar);
                gridLayout.findCellIndices(bar.copy()).copyTo(band);

                int i = band.getX();
                int j = band.getY();

                int k = band.getWidth();
                int h = band.getHeight();

                LineFormat format = new LineFormat(table);

                // The same format object is passed to setFormat for every cell side this border
                // touches.
                LineFormatConverter2.readLineFormat(format, (byte)2, false, border);

                switch (border.getDirection())
                {
                    // A horizontal line at row boundary j spans k columns from column i. Each
                    // column sets the bottom of the cell above and the top of the cell below; the
                    // guards skip the side that lies beyond the table's top or bottom edge. For i
                    // = 1, j = 2, k = 2 this sets the bottoms of (1,1) and (2,1) and the tops of
                    // (1,2) and (2,2).
                    case 1:
                        for (int ij = k; ij > 0; ij--)
                        {
                            if (j > 0)
                                ((LineFormat)table.get_Item(i, j - 1).getCellFormat().getBorderBottom()).setFormat(format);

                            if (j < rows)
                                ((LineFormat)table.get_Item(i, j).getCellFormat().getBorderTop()).setFormat(format);

                            i++;
                        }
                        break;
                    // A vertical line at column boundary i spans h rows from row j. Each row sets
                    // the right side of the cell to the left and the left side of the cell to the
                    // right, skipping whichever cell lies outside the table.
                    case 2:
                        for (int ji = h; ji > 0; ji--)
                        {
                            if (i > 0)
                                ((LineFormat)table.get_Item(i - 1, j).getCellFormat().getBorderRight()).setFormat(format);

                            if (i < columns)
                                ((LineFormat)table.get_Item(i, j).getCellFormat().getBorderLeft()).setFormat(format);

                            j++;
                        }
                        break;
                    // When exactly one of flag6 and flag7 is set on the line shape, iteration
                    // starts at the rightmost spanned column, steps left and sets the up-diagonal.
                    // Otherwise it starts at column i, steps right and sets the down-diagonal.
                    // writeTable fills this same flag pair from the frame's flips.
                    case 3:
                        int direction = 1;
                        boolean downDirection =
                                record.getLineFormat().getFlag6() != record.getLineFormat().getFlag7();

                        if (downDirection)
                        {
                            direction = -direction;
                            i += k - 1;
                        }

                        for (int ij = k; ij > 0; ij--)
                        {
                            // The row counter is not reset, so only the first pass sets diagonals
                            for (; h > 0; h--)
                            {
                                if (downDirection)
                                    ((LineFormat)table.get_Item(i, j).getCellFormat().getBorderDiagonalUp()).setFormat(
                                            format);
                                else
                                    ((LineFormat)table.get_Item(i, j).getCellFormat().getBorderDiagonalDown()).setFormat(
                                            format);

                                j++;
                            }
                            i += direction;
                        }
                        break;
                    // Any other direction code aborts the whole read with UnexpectedDataException.
                    default:
                        throw new UnexpectedDataException("Unknown direction of table border!");
                }
            }
        }
        finally
        {
            // The iterator is disposed on every exit, including the exception above, when it
            // implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
    }


    private static void clearUndefinedBorders(final GridLayout gridLayout)
    {
        // Visits every cell of the layout grid and sets fill type 0 on each of the four straight
        // sides that still has no defined format. Diagonals are left as they are.
        final Table table = gridLayout.getTable();
        for (int i = 0; i < gridLayout.getColumnCount(); i++)
            for (int j = 0; j < gridLayout.getRowCount(); j++)
            {
                final Cell cell = (Cell)table.get_Item(i, j);
                if (cell.getCellFormat().getBorderLeft().isFormatNotDefined())
                    cell.getCellFormat().getBorderLeft().getFillFormat().setFillType((byte)0);

                if (cell.getCellFormat().getBorderTop().isFormatNotDefined())
                    cell.getCellFormat().getBorderTop().getFillFormat().setFillType((byte)0);

                if (cell.getCellFormat().getBorderRight().isFormatNotDefined())
                    cell.getCellFormat().getBorderRight().getFillFormat().setFillType((byte)0);

                if (cell.getCellFormat().getBorderBottom().isFormatNotDefined())
                    cell.getCellFormat().getBorderBottom().getFillFormat().setFillType((byte)0);
            }
    }

    // Private methods

    private static void applyCellContents(final GridLayout gridLayout)
    {
        // For each CellHolder child, the holder's bounds locate the cell at the top-left of its
        // span. That cell is linked to the holder and takes the holder's fill, text frame and
        // spans.
        final Table table = gridLayout.getTable();

        final Iterator iterator = gridLayout.getChildren().iterator();
        try
        {
            while (iterator.hasNext())
            {
                final CellHolder cellHolder = TypeHelper.tryCast(((ShapeContext3)iterator.next()).getHandler(),
                        CellHolder.class);
                if (cellHolder == null)
                    continue;


                final ShapeRecordContainer2 shape = cellHolder.getShapeRecord();
                final ShapeTextContext text = cellHolder.getTextContext();
                final Rectangle2 rect = cellHolder.getBounds().copy().copy();
                final Rectangle2 cellRectangle = gridLayout.findCellIndices(rect).copy();
                // The rectangle's X and Y are column and row, matching the get_Item(column, row)
                // order used throughout this class.
                final Cell cell = (Cell)table.get_Item(cellRectangle.getX(), cellRectangle.getY());

                cellHolder.setCell(cell);
                FillWriter.readFillFormat(cell.getCellFormat().getFillFormat(), cellHolder);

                final ImageData2 imageData2 = shape.getStyle();
                // The text frame and text-related cell properties are read only when the shape has
                // a style with text options enabled; otherwise the cell keeps its current text
                // frame.
                if (imageData2 != null && imageData2.getTextOptions().isEnabled())
                {
                    // Text frame
                    TextFrameConverter2.applyTextFrame(text);
                    ((TextFrame)cell.getTextFrame()).copyFrom2((ITextFrame)text.getTextFrame3());

                    // Cell additional properties
                    readCellTextFormat(cell);
                }

                // The rectangle's width and height count the columns and rows the shape covers, so
                // a shape over three columns gives colSpan 3.
                cell.colSpan = cellRectangle.getWidth();
                cell.rowSpan = cellRectangle.getHeight();

                // Set right and bottom borders of a cell which spans several rows and columns
                if (cellRectangle.getWidth() > 1)
                    ((LineFormat)cell.getCellFormat().getBorderRight()).setFormat(
                            (LineFormat)table.get_Item(cellRectangle.getX()
                                    + cellRectangle.getWidth() - 1,
                                    cellRectangle.getY()).getCellFormat().getBorderRight());

                // For a span, the far cell carries the border set by applyCellBorders, and that
                // side is copied onto the owning cell. For example, a cell at (0,0) that is three
                // rows tall takes the bottom border of (0,2).
                if (cellRectangle.getHeight() > 1)
                    ((LineFormat)cell.getCellFormat().getBorderBottom()).setFormat(
                            (LineFormat)table.get_Item(cellRectangle.getX(),
                                    cellRectangle.getY() + cellRectangle.getHeight() - 1)
                                    .getCellFormat()
                                    .getBorderBottom());

                // The modified flag is cleared only after every setter above has run.
                cell.setModified(false);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
    }

    static void readCellTextFormat(final Cell cell)
    {
        // Copies the text frame format into the cell's own properties, the mirror of
        // writeCellTextFormat. The frame's margins are merged with the cell's current values. A
        // stored -1 for anchoring or vertical type becomes 0, and center is on only for a stored
        // 1.
        final TextFrameFormat txtFrameFormat = (TextFrameFormat)cell.getTextFrame().getTextFrameFormat();
        cell.setMarginsData(txtFrameFormat.getMarginsData().mergeWith(cell.getMarginsData().getValues()).getValues());
        cell.setTextAnchorType(
                txtFrameFormat.getAnchoringType() == -1
                        ? (byte)0
                        : txtFrameFormat.getAnchoringType());
        cell.setAnchorCenter(txtFrameFormat.getCenterText() == 1);
        cell.setTextVerticalType(
                txtFrameFormat.getTextVerticalType() == -1
                        ? (byte)0
                        : txtFrameFormat.getTextVerticalType());
    }

    static void writeTable(final TableShape tableShape)
    {
        final Table table = tableShape.getTable();
        final ShapeRecordContainer2 tableRecord = tableShape.getShapeRecord();

        // Each coordinate is multiplied by 8 and rounded before the int cast, reversing the read
        // path's division: an X of 12.5 becomes 100.
        final int rectX = TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getX() * 8.0)),
                14);
        final int rectY = TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getY() * 8.0)),
                14);
        final int rectWidth =
                TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getWidth() * 8.0)), 14);
        final int rectHeight =
                TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getHeight() * 8.0)), 14);

        tableRecord.getTextBody().setBounds(new Rectangle2(rectX, rectY, rectWidth, rectHeight));

        // flag6 and flag7 take the frame's horizontal and vertical flips; applyCellBorders
        // compares this same pair on diagonal border shapes.
        final ShapeOptions options = tableRecord.getLineFormat();
        options.setFlag0(true);
        options.setFlag5(false);
        options.setFlag6(table.getFrame().getFlipH() == 1);
        options.setFlag7(table.getFrame().getFlipV() == 1);
        options.setFlag9(true);

        // When the source has a preset container, it is reused and attached to the table shape;
        // otherwise the shape's own text box container receives the properties.
        PresetContainer record = table.getSourceRecords().getPresetContainer();
        if (record == null)
            record = tableRecord.getTextBox();
        else
            tableRecord.setTextBox(record);

        // Locks
        ShapeLockHelper2.readLockSettings(table.getShapeLock(), record);

        // Flags
        ShapeFlags flags = (ShapeFlags)record.getProperties().getProperty(959);
        // The flags property is created only when absent, so bits already stored are kept and only
        // the five below are overwritten.
        if (flags == null)
            record.getProperties().addProperty(flags = new ShapeFlags());

        flags.setFlagBit17(true);
        flags.setFlagBit1(table.getHidden());
        flags.setFlagBit0(false);
        flags.setFlagBit15(false);
        flags.setFlagBit9(false);

        // Fix rotation
        if (!SingleUtils.isNaN(table.getRotation()))
        {
            // The rotation is cast to an unsigned int, reduced modulo 360 and shifted left 16
            // bits. So 450 degrees becomes 90, stored as 90 << 16 = 5898240. A NaN rotation writes
            // no rotation property.
            long elValue = (TypeHelper.castToUInt32(Float.valueOf(table.getRotation()), 13) & 0xffffffffL) % 360L;
            elValue = (elValue & 0xffffffffL) << 16;
            elValue = (elValue & 0xffffffffL);

            final ExtendedAtomRecord element = new ExtendedAtomRecord(4, elValue);
            record.getProperties().setProperty(element);
        }

        // The name goes under the same property number that applyPathBounds turns back into
        // table.setName.
        final RecordArrayBase nameSubelement = new RecordArrayBase(896, table.getName());
        record.getProperties().setProperty(nameSubelement);

        final ExtendedAtomRecord flagsSubelement = new ExtendedAtomRecord(127, 16777472L);
        record.getProperties().setProperty(flagsSubelement);

        // Rows heights
        final TagsRecord otherTags = table.getSourceRecords().getTagsRecord();
        final TagsRecord tableTags = tableRecord.getPresentation();

        FlagsExtAtom flagsExtAtom = new FlagsExtAtom();
        // An existing flags atom from the source tags is reused so its other bits survive; only
        // bit 0 is then set.
        if (otherTags != null && otherTags.getProperties().getProperty(927) != null)
            flagsExtAtom = (FlagsExtAtom)otherTags.getProperties().getProperty(927);

        flagsExtAtom.setFlagBit0Ext(true);

        tableTags.getProperties().setProperty(flagsExtAtom);

        // The array holds one element per row: the minimal height times 8, rounded. A minimal
        // height of 20 is stored as 160 and read back as 20 by applyPathBounds. The row count is
        // masked to 16 bits.
        final RecordArray array = new RecordArray(928, table.getRows().size() & 0xFFFF, 4);
        tableTags.getProperties().setProperty(array);

        for (int i = 0; i < table.getRows().size(); i++)
            array.setElement(i, TypeHelper.castToArrayValue(
                    MathUtil.roundToEven(table.getRows().get_Item(i).getMinimalHeight() *
                            8.0), 14));

        // A second rectangle child repeats the bounds already given to the text body above.
        final RectangleRecord2 textBodyRect = new RectangleRecord2();
        tableRecord.getChildRecords().addItem(textBodyRect);

        final int bodyRectX =
                TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getX() * 8.0)), 14);
        final int bodyRectY =
                TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getY() * 8.0)), 14);
        final int bodyRectWidth =
                TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getWidth() * 8.0)), 14);
        final int bodyRectHeight =
                TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(table.getHeight() * 8.0)), 14);

        textBodyRect.setX(bodyRectX);
        textBodyRect.setY(bodyRectY);
        textBodyRect.setHeight(bodyRectHeight);
        textBodyRect.setWidth(bodyRectWidth);

        // A table with no rows or no columns stops here, after its own records are written but
        // before any cell or border shapes.
        if (table.getRows().size() < 1 || table.getColumns().size() < 1)
            return;

        // Set up shape for each cell
        int rowsCount;
        int columnsCount;

        // The layout is refreshed so the column widths and row heights summed below are current.
        table.getShapeContext().update();
        columnsCount = table.getColumns().size();
        rowsCount = table.getRows().size();

        // Grid line positions
        int[] borderXPos = new int[columnsCount + 1];
        int[] borderYPos = new int[rowsCount + 1];

        double xPos = table.getX();
        borderXPos[0] = TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(xPos * 8.0)), 14);

        for (int i = 0; i < columnsCount; i++)
        {
            xPos += table.columns.getColumn(i).getWidth();
            borderXPos[i + 1] = TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(xPos * 8.0)), 14);
        }

        double yPos = table.getY();
        borderYPos[0] = TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(yPos * 8.0)), 14);
        for (int i = 0; i < rowsCount; i++)
        {
            yPos += table.rows.getRow(i).getHeight();
            borderYPos[i + 1] = TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(yPos * 8.0)), 14);
        }


        Cell basicEtalon = null;
        Row basicRow = null;

        // Write cells shapes
        for (int row = 0; row < table.getRows().size(); row++)
        {
            final Row tableRow = table.rows.getRow(row);
            int column = 0;
            // A cell covered by a merge moves the column on by its merge owner's column span. A
            // visible cell moves it on by its own span, so each merged block is written once, by
            // its owner.
            while (column < columnsCount)
            {
                final Cell cell = tableRow.getCellAt(column);
                if (cell.isCoveredByMerge())
                {
                    column += cell.getMergeOwner().getColSpan();
                    continue;
                }

                // The shape covers the whole span: a cell at column 0 with colSpan 2 and the
                // positions above is 480 - 80 = 400 wide.
                final Rectangle2 shapeRect = new Rectangle2(
                        borderXPos[column],
                        borderYPos[row],
                        borderXPos[column + cell.getColSpan()] - borderXPos[column],
                        borderYPos[row + cell.getRowSpan()] - borderYPos[row]);

                final CellRenderItem cshape =
                        new CellRenderItem(cell, tableShape);

                writeCellShape(shapeRect.copy(), cshape);

                // Write diagonal borders for cell depending on their existence
                if (!cell.getCellFormat().getBorderDiagonalDown().isFormatNotDefined())
                {
                    final LineFormatSeriesItem border =
                            new LineFormatSeriesItem(
                                    cell.getCellFormat().getBorderDiagonalDown(),
                                    tableShape);

                    writeBorderShape(shapeRect.copy(), border);
                }

                if (!cell.getCellFormat().getBorderDiagonalUp().isFormatNotDefined())
                {
                    final LineFormatSeriesItem border =
                            new LineFormatSeriesItem(
                                    cell.getCellFormat().getBorderDiagonalUp(),
                                    tableShape);

                    writeBorderShape(shapeRect.copy(), border).getLineFormat().setFlag7(true);
                }

                column += cell.getColSpan();
            }
        }



        // Vertical borders
        ILineFormat vertBorder;
        ILineFormat vBorder;

        // Along each vertical grid line, consecutive rows with equal resolved borders are merged
        // into one segment. A segment is written whenever the border changes, and once more after
        // the last row. With borders A, A, B down three rows, A runs from row 0's top to row 2's
        // top, and B from row 2's top to the bottom. Null or undefined borders produce no shape.
        int vPos = 0;
        for (int column = 0; column <= columnsCount; column++)
        {
            vBorder = null;

            for (int row = 0; row < rowsCount; row++)
            {
                final Row tableRow = table.rows.getRow(row);

                Cell leftCell = null;
                Cell rightCell = null;

                if (column > 0)
                    leftCell = tableRow.getCellAt(column - 1);

                if (column < columnsCount)
                    rightCell = tableRow.getCellAt(column);

                // resolveBorder gets null for the side beyond the table's left or right edge.
                vertBorder = Table.resolveBorder(leftCell, rightCell, true);

                if (vertBorder != null ? !vertBorder.equals(vBorder) : vBorder != null)
                {
                    if (!(vBorder == null) && !vBorder.isFormatNotDefined())
                    {
                        final LineFormatSeriesItem border = new LineFormatSeriesItem(vBorder,
                                tableShape);
                        writeBorderShape(new Rectangle2(borderXPos[column], vPos, 0, borderYPos[row] - vPos),
                                border);
                    }
                    vBorder = vertBorder;
                    vPos = borderYPos[row];
                }
            }


            if (!(vBorder == null) && !vBorder.isFormatNotDefined())
            {
                final LineFormatSeriesItem border = new LineFormatSeriesItem(vBorder,
                        tableShape);
                writeBorderShape(
                        new Rectangle2(
                                borderXPos[column],
                                vPos,
                                0,
                                borderYPos[rowsCount] - vPos),
                        border);
            }
        }

        // Horizontal borders
        ILineFormat hBorder;
        ILineFormat hrzLine;

        int hPos = 0;
        // Same run merging as for the vertical lines, along each horizontal grid line from the top
        // edge (row 0) to the bottom edge (row rowsCount). The missing row outside the table is
        // passed as null.
        for (int row = 0; row <= rowsCount; row++)
        {
            hrzLine = null;

            Row upperRow = null;
            Row lowerRow = null;

            if (row > 0)
                upperRow = table.rows.getRow(row - 1);

            if (row < rowsCount)
                lowerRow = table.rows.getRow(row);

            for (int column = 0; column < columnsCount; column++)
            {
                Cell topCell = null;
                if (upperRow != null)
                    topCell = upperRow.getCellAt(column);

                Cell bottomCell = null;
                if (lowerRow != null)
                    bottomCell = lowerRow.getCellAt(column);

                hBorder = Table.resolveBorder(topCell, bottomCell, false);

                if (hBorder != null ? !hBorder.equals(hrzLine) : hrzLine != null)
                {
                    if (!(hrzLine == null) && !hrzLine.isFormatNotDefined())
                    {
                        final LineFormatSeriesItem border = new LineFormatSeriesItem(hrzLine,
                                tableShape);
                        writeBorderShape(new Rectangle2(hPos, borderYPos[row], borderXPos[column] - hPos, 0),
                                border);
                    }
                    hrzLine = hBorder;
                    hPos = borderXPos[column];
                }
            }


            if (!(hrzLine == null) && !hrzLine.isFormatNotDefined())
            {
                final LineFormatSeriesItem border = new LineFormatSeriesItem(hrzLine,
                        tableShape);
                writeBorderShape(
                        new Rectangle2(hPos, borderYPos[row], borderXPos[columnsCount] - hPos, 0),
                        border);
            }
        }
    }

    private static void writeCellShape(final Rectangle2 bar, final CellRenderItem cellRender)
    {
        // Writes one cell as a shape: option flags, lock and flag properties, fill, text frame
        // format, a bounds child and the text. The shape is attached to the slide last, after all
        // its records exist.
        final Cell cell = cellRender.findMainEffect();

        final ShapeRecordContainer2 rhc = cellRender.getShapeRecord();
        final ShapeOptions shapeOptions = rhc.getLineFormat();
        shapeOptions.setFlag1(true);
        shapeOptions.setFlag9(true);
        shapeOptions.setFlag11(true);
        shapeOptions.setCount(1);

        final PresetContainer record = cellRender.getPresetContainer();
        cellRender.initRecords();

        // Locks
        final FlagsRecord locks = new FlagsRecord();
        record.getProperties().addProperty(locks);
        locks.setBit18(true);

        // Flags
        ShapeFlags flags = (ShapeFlags)record.getProperties().getProperty(959);
        if (flags == null)
            record.getProperties().addProperty(flags = new ShapeFlags());

        flags.setFlagBit17(true);
        flags.setFlagBit1(false);
        flags.setFlagBit0(false);
        flags.setFlagBit15(false);
        flags.setFlagBit9(false);

        // Fill format
        FillWriter.writeFillFormat(cell.getCellFormat().getFillFormat(), cellRender);

        // Text format
        writeCellTextFormat(cell);
        // writeCellTextFormat runs first so the cell's margins, anchoring and vertical type are
        // already in the frame format when that format is serialized.
        TextFrameConverter2.writeTextFrameFormat(cell.getTextFrame().getTextFrameFormat(), cellRender);

        final RectangleRecord textBody = new RectangleRecord();
        rhc.getChildRecords().addItem(textBody);

        textBody.setBounds(bar.copy());


        // Text
        cellRender.writeText(cell.getTextFrame(), 7);

        cellRender.attachToSlide();
    }

    /**
     * The mirror of readCellTextFormat: the cell's margins are merged with the frame's. A 0
     * anchoring or vertical type, and a false center flag, are all stored as -1, so reading them
     * back gives 0 and false again.
     */
    static void writeCellTextFormat(final Cell cell)
    {
        TextFrameFormat txtFrameFormat = (TextFrameFormat)cell.getTextFrame().getTextFrameFormat();
        txtFrameFormat.setMarginsData(
                cell.getMarginsData().mergeWith(txtFrameFormat.getMarginsData().getValues()).getValues());
        txtFrameFormat.setAnchoringType(
                cell.getTextAnchorType() == 0
                        ? (byte)-1
                        : cell.getTextAnchorType());
        txtFrameFormat.setCenterText(cell.getAnchorCenter() ? (byte)1 : (byte)-1);
        txtFrameFormat.setTextVerticalType(
                cell.getTextVerticalType() == 0
                        ? (byte)-1
                        : cell.getTextVerticalType());
    }

    // Private methods

    private static ShapeRecordContainer2 writeBorderShape(final Rectangle2 bar, final LineFormatSeriesItem lineItem)
    {
        // Builds one border line shape from lock and flag properties, the line format and a bounds
        // child. Horizontal and vertical segments pass a rectangle with zero height or zero width.
        // The container is returned so callers can adjust its options, as the up-diagonal does.
        final ShapeRecordContainer2 rhc = lineItem.getShapeRecord();
        final PresetContainer record = rhc.getTextBox();
        rhc.getPresentation();

        // Locks
        final FlagsRecord locks = new FlagsRecord();
        record.getProperties().addProperty(locks);
        locks.setBit18(true);

        // Flags
        ShapeFlags flags = (ShapeFlags)record.getProperties().getProperty(959);
        if (flags == null)
            record.getProperties().addProperty(flags = new ShapeFlags());

        flags.setFlagBit17(true);
        flags.setFlagBit1(false);
        flags.setFlagBit0(false);
        flags.setFlagBit15(false);
        flags.setFlagBit9(false);

        // Line format
        LineFormatConverter2
                .writeLineFormat(
                        lineItem.getLineFormat(),
                        rhc,
                        (byte)2,
                        lineItem.findMainEffect().getOwner().getFormatContext());

        ExtendedAtomRecord definedProp = new ExtendedAtomRecord(191, (6 << 16));
        definedProp = new ExtendedAtomRecord(383, (1 << 16));
        definedProp = new ExtendedAtomRecord(447, (1 << 20));

        final RectangleRecord textBody = new RectangleRecord();
        rhc.getChildRecords().addItem(textBody);

        textBody.setBounds(bar.copy());

        // Attached last, after every record of the shape is in place.
        lineItem.attachToSlide();


        return rhc;
    }
}
