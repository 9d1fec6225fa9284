// Stand-in for the spreadsheet engine's Worksheet (internal.shapes4): one sheet of a workbook, on
// an Apache POI sheet (XSSFSheet / HSSFSheet) and its drawing: cells, page setup, drawing objects
// (shapes, pictures, text boxes) and the division into printed pages.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A worksheet. */
public class Worksheet {
    private final Workbook workbook;
    private final Sheet sheet;
    private Cells cells;
    private PageSetup pageSetup;
    private List<Shape> shapes;

    Worksheet(Workbook workbook, Sheet sheet) {
        this.workbook = workbook;
        this.sheet = sheet;
    }

    Workbook getWorkbook() {
        return workbook;
    }

    Sheet getPoiSheet() {
        return sheet;
    }

    boolean isXssf() {
        return sheet instanceof XSSFSheet;
    }

    /** The zero-based position of the worksheet in the workbook. */
    public int getIndex() {
        return workbook.poi().getSheetIndex(sheet);
    }

    String getName() {
        return sheet.getSheetName();
    }

    public Cells getCells() {
        if (cells == null) {
            cells = new Cells(sheet);
        }
        return cells;
    }

    public PageSetup getPageSetup() {
        if (pageSetup == null) {
            pageSetup = new PageSetup(sheet);
        }
        return pageSetup;
    }

    /** All drawing objects of the worksheet. */
    public ShapeCollection getShapes() {
        return new ShapeCollection(this);
    }

    public PictureCollection getPictures() {
        return new PictureCollection(this);
    }

    public TextBoxCollection getTextBoxes() {
        return new TextBoxCollection(this);
    }

    /**
     * The cell ranges of the printed pages, in print order (down, then over): the used range
     * divided where the rows or columns fill the paper's printable height or width (page setup's
     * paper and margins) and at the sheet's manual page breaks. Empty when the sheet has no cells.
     */
    public CellArea[] getPrintingPageBreaks(ImageOrPrintOptions options) {
        Cells c = getCells();
        int maxRow = c.getMaxRow();
        int maxColumn = c.getMaxColumn();
        if (maxRow < 0 || maxColumn < 0) {
            return new CellArea[0];
        }
        PageSetup setup = getPageSetup();
        double printableWidth = (setup.getPaperWidth() - setup.getLeftMarginInch() - setup.getRightMarginInch()) * Cells.PIXELS_PER_INCH;
        double printableHeight = (setup.getPaperHeight() - setup.getTopMarginInch() - setup.getBottomMarginInch()) * Cells.PIXELS_PER_INCH;
        List<int[]> rowBands = bands(maxRow, printableHeight, sheet.getRowBreaks(), true);
        List<int[]> columnBands = bands(maxColumn, printableWidth, sheet.getColumnBreaks(), false);
        List<CellArea> pages = new ArrayList<CellArea>();
        for (int[] columns : columnBands) {
            for (int[] rows : rowBands) {
                pages.add(new CellArea(rows[0], columns[0], rows[1], columns[1]));
            }
        }
        return pages.toArray(new CellArea[0]);
    }

    /** Consecutive index ranges up to last that fit the printable length, split at the breaks. */
    private List<int[]> bands(int last, double printable, int[] breaks, boolean rows) {
        int[] sorted = breaks == null ? new int[0] : breaks.clone();
        Arrays.sort(sorted);
        List<int[]> result = new ArrayList<int[]>();
        int start = 0;
        double used = 0;
        for (int i = 0; i <= last; i++) {
            int size = rows ? getCells().getRowHeightPixel(i) : getCells().getColumnWidthPixel(i);
            if (i > start && used + size > printable) {
                result.add(new int[]{start, i - 1});
                start = i;
                used = 0;
            }
            used += size;
            if (Arrays.binarySearch(sorted, i) >= 0 && i < last) {
                result.add(new int[]{start, i});
                start = i + 1;
                used = 0;
            }
        }
        result.add(new int[]{start, last});
        return result;
    }

    // ------------------------------------------------------------------ drawing

    /** The drawing objects in drawing order, read from the sheet's drawing when first needed. */
    List<Shape> shapeList() {
        if (shapes == null) {
            shapes = new ArrayList<Shape>();
            if (isXssf()) {
                XSSFDrawing drawing = xssfDrawing(false);
                if (drawing != null) {
                    for (XSSFShape shape : drawing.getShapes()) {
                        shapes.add(Shape.wrap(this, shape));
                    }
                }
            } else {
                HSSFPatriarch patriarch = hssfPatriarch(false);
                if (patriarch != null) {
                    for (HSSFShape shape : patriarch.getChildren()) {
                        if (!(shape instanceof HSSFComment)) {
                            shapes.add(Shape.wrap(this, shape));
                        }
                    }
                }
            }
        }
        return shapes;
    }

    void moveInShapeList(Shape shape, int position) {
        List<Shape> list = shapeList();
        if (list.remove(shape)) {
            list.add(Math.max(0, Math.min(list.size(), position)), shape);
        }
    }

    /**
     * Binds the shape objects again to the drawing's shapes, in drawing order, after the drawing's
     * XML was reordered (moved XML leaves the old POI shape objects disconnected).
     */
    void rebindShapes() {
        XSSFDrawing drawing = xssfDrawing(false);
        if (drawing == null || shapes == null) {
            return;
        }
        List<XSSFShape> current = drawing.getShapes();
        for (int i = 0; i < shapes.size() && i < current.size(); i++) {
            shapes.get(i).poi = current.get(i);
        }
    }

    /** The sheet's drawing; created when asked and missing, else null when missing. */
    XSSFDrawing xssfDrawing(boolean create) {
        XSSFSheet xssf = (XSSFSheet) sheet;
        XSSFDrawing drawing = xssf.getDrawingPatriarch();
        return drawing == null && create ? xssf.createDrawingPatriarch() : drawing;
    }

    /** The sheet's patriarch; created when asked and missing, else null when missing. */
    HSSFPatriarch hssfPatriarch(boolean create) {
        HSSFSheet hssf = (HSSFSheet) sheet;
        HSSFPatriarch patriarch = hssf.getDrawingPatriarch();
        return patriarch == null && create ? hssf.createDrawingPatriarch() : patriarch;
    }
}
