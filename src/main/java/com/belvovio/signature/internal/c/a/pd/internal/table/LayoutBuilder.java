/*
 * Turns a page box into a Page2 layout with recognized rows, tables, cells and borders by running
 * a fixed sequence of static passes over one shared Page2. buildLayout sets the order:
 * measureLayout and prepareLayout build and sort fragments, recognizer and merger passes group
 * them into rows and tables, each table is then analysed on its own, and finishing passes settle
 * positions, borders and text. Every pass changes the same layout in place, so each later pass
 * works on what the earlier ones left. The helpers at the end build plain-text renderings of rows
 * and tables.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.model.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.model.LineFragment;
import com.belvovio.signature.internal.c.a.pd.internal.model.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextRun;

public class LayoutBuilder extends com.belvovio.signature.internal.c.a.pd.internal.lang.BaseObject {

    /**
     * Constructor that does not call initialize, unlike the no-argument one.
     */
    public LayoutBuilder(com.belvovio.signature.internal.c.a.pd.internal.lang.ConstructorMarker marker) {
    }

    public LayoutBuilder() {
        initialize(this);
    }

    protected static void initialize(LayoutBuilder builder) {
    }
    
    /**
     * Runs the whole recognition pipeline and returns the new Page2. isHTML selects HTML handling
     * in the shape, border, list and label passes and moves final positioning to
     * applyCellPositions; format adds spanning-cell merging for DOCX and, when it is HTML, also
     * routes to applyCellPositions.
     */
    public static com.belvovio.signature.internal.c.a.pd.internal.model.Page2  buildLayout(com.belvovio.signature.internal.c.a.pd.internal.model.PageBox _boxPage, boolean isHTML, com.belvovio.signature.internal.c.a.pd.internal.options.DocumentFormat format){
        com.belvovio.signature.internal.c.a.pd.internal.model.Page2 layout = com.belvovio.signature.internal.c.a.pd.internal.model.Page2.create(_boxPage);

        // Borders, shapes and generated cells are put in place first; the fragment passes below
        // then work on the refreshed layout.
        measureLayout(_boxPage, layout, isHTML);

        prepareLayout(layout);

        RowRecognizer.recognizeRows(layout, null);

        com.belvovio.signature.internal.c.a.pd.internal.merge.WordMerger.mergeAdjacent(layout);

        TableRecognizer2.recognizeCells(_boxPage, layout);

        TableRecognizer2.processTables(layout);
        TableBorderRecognizer.recognizeAllRowBorders(layout);

        com.belvovio.signature.internal.c.a.pd.internal.merge.RowMerger.mergeRows(layout);
        FragmentAnalyzer.analyzeLayout(layout, null);
        FragmentAnalyzer.applyLayoutAnalysis(layout);

        TableRecognizer.markSubTables(layout);

        // A page without tables returns here, so the per-table analysis and every finishing pass
        // below are skipped.
        if (layout.tables.size == 0) {
            return layout;
        }

        com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer.start("---- collect and analyse Cells Statistics ");

        ObjectList<CellStyle> tables = layout.tables;
        // Each table gets statistics collected, analysed and applied, then lists and row merging;
        // if mergeTableRows reports a change, statistics are rebuilt for the merged rows and
        // applied again with the last flag false instead of true.
        for (int i = 0; i < tables.size; i++) {
            CellStyle cellStyle = tables.get(i);
            FragmentAnalyzer.collectCellStatistics(cellStyle);
            FragmentAnalyzer.analyzeCellStatistics(cellStyle, null);

            FragmentAnalyzer.applyCellStatistics(cellStyle, layout, true);
            ListRecognizer.processLists(cellStyle, isHTML);
            if (com.belvovio.signature.internal.c.a.pd.internal.merge.RowMerger.mergeTableRows(cellStyle)) {
                FragmentAnalyzer.collectCellStatistics(cellStyle);
                FragmentAnalyzer.analyzeCellStatistics(cellStyle, null);
                FragmentAnalyzer.applyCellStatistics(cellStyle, layout, false);
            }

            LabelMerger.mergeSection(cellStyle, isHTML);

            LineLayout.adjustLineChildren(cellStyle);
        }
        layout.updateTables();
        com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer.stop();

        LayoutFinalizer.finalizeLayout(layout);
        LineLayout.markSingleChildLines(layout);
        LineLayout.updateSingleLineFlags(layout);

        if (format == com.belvovio.signature.internal.c.a.pd.internal.options.DocumentFormat.DOCX) {
            RowRecognizer.mergeSpanningCells(layout);
        }

        // HTML keeps its original width: alignToWidth gets the width read before it, the width
        // after alignment is stored as the layout width, and the width is then set back. Other
        // input resets each table's position instead.
        if (isHTML) {
            int left = layout.getWidth();
            LayoutFinalizer.alignToWidth(layout, left);
            layout.setLayoutWidth(layout.getWidth());
            layout.setWidth(left);
            
        } else {
            ObjectList<CellStyle> allTables = layout.tables;
            for (int i = 0; i < allTables.size; i++) {
                CellStyle cellStyle = allTables.get(i);
                cellStyle.resetPosition();
            }
        }

        TableRecognizer2.processEmptyCells(layout);
        TableRecognizer2.finalizeRowHeights(layout);

        propagateUnderlineWidth(layout);

        com.belvovio.signature.internal.c.a.pd.internal.merge.TableCellBuilder.checkCellFlags(layout);

        layout.finishLayout();

        // Only input that is neither isHTML nor HTML format applies stored table positions and
        // looks for multiple columns on the page box; otherwise applyCellPositions places the
        // cells.
        if (!isHTML && format != com.belvovio.signature.internal.c.a.pd.internal.options.DocumentFormat.HTML) {
            ObjectList<CellStyle> allTables = layout.tables;
            for (int i = 0; i < allTables.size; i++) {
                CellStyle cellStyle = allTables.get(i);
                cellStyle.applyPosition();
            }
            ColumnRecognizer.recognizeMultiColumns(_boxPage);
        } else {
            applyCellPositions(layout);
        }

        TableBorderRecognizer.resolveBorderConflicts(layout);
        com.belvovio.signature.internal.c.a.pd.internal.merge.TextOptimizer.optimize(layout);

        return layout;

    }
    
    /**
     * Fragments are collected, then measured, then sorted; buildLayout runs this before row
     * recognition.
     */
    public static void prepareLayout(com.belvovio.signature.internal.c.a.pd.internal.model.Page2 layout) {
        FragmentAnalyzer.collectFragments(layout);
        FragmentAnalyzer.measureFragments(layout);
        FragmentAnalyzer.sortFragments(layout);
    }
    
    /**
     * Builds the cell structure from borders and shapes; the layout is refreshed after shape
     * processing and again after overlapping cells are removed and border lines and cells are
     * added.
     */
    public static void measureLayout(com.belvovio.signature.internal.c.a.pd.internal.model.PageBox _boxPage, Page2 layout, boolean isHTML){
        com.belvovio.signature.internal.c.a.pd.internal.merge.TableCellBuilder.processBorders(_boxPage, isHTML);
        ShapeContext.processShapes(layout, isHTML);
        layout.refresh();
        com.belvovio.signature.internal.c.a.pd.internal.merge.TableCellBuilder.removeOverlappingCells(layout);
        com.belvovio.signature.internal.c.a.pd.internal.merge.TableCellBuilder.addBorderLines(layout);
        com.belvovio.signature.internal.c.a.pd.internal.merge.TableCellBuilder.generateCells(layout);
        layout.refresh(); 
    }
    
    /**
     * The layout width is the limit for span computation and trailing-cell trimming in every row
     * of every table, while the split check gets the page bounds width and the layout settings.
     */
    public static void applyCellPositions(Page2 layout){
        int max = layout.getWidth();
        ObjectList<CellStyle> tables = layout.tables;
        for (int i = 0; i < tables.size; i++) {
            CellStyle cellStyle = tables.get(i);
            ObjectList<CellBorder> rows = cellStyle.rows;
            for (int j = 0; j < rows.size; j++) {
                CellBorder row = rows.get(j);
                RowRecognizer.computeCellSpans(row, max);
                RowRecognizer.trimTrailingCells(row, max);
                com.belvovio.signature.internal.c.a.pd.internal.merge.RowMerger.shouldSplit(row, layout.getPage().bounds.getWidth(), layout.settings);

            }
        }
    }
        

    /**
     * Propagates the last fragment's width to the border width of underlined cells in every row but the last.
     */
    public static void propagateUnderlineWidth(com.belvovio.signature.internal.c.a.pd.internal.model.Page2 layout) {
        // index mirrors i; once it reaches the last row of layout.rows, isLastRow is true and
        // every cell of that row is skipped.
        int index = 0;
        boolean isLastRow = false;
        ObjectList<CellBorder> rows = layout.rows;
        for (int i = 0; i < rows.size; i++) {
            CellBorder r = rows.get(i);
            if (index == layout.rows.size - 1) {
                isLastRow = true;
            }
            ObjectList<TableCell> cells = r.getCells();
            for (int j = 0; j < cells.size; j++) {
                com.belvovio.signature.internal.c.a.pd.internal.table.TableCell cell = cells.get(j);

                if (cell.isEmpty() || isLastRow || cell.excluded) {
                    continue;
                }

                ObjectList<LineFragment> fragments = cell.fragments;
                // Only the last fragment of each cell counts, so a cell with fragments of widths
                // 30 and 42.5 uses 42.5.
                for (int jindex = 0; jindex < fragments.size; jindex++) {
                    com.belvovio.signature.internal.c.a.pd.internal.model.LineFragment frag = fragments.get(jindex);

                    if (cell.isEmpty() || cell.isMerged()) {
                        continue;
                    }
                    if (jindex != cell.fragments.size - 1) {
                        continue;
                    }

                    // Needs a bottom border or an underline plus a style border; a zero width
                    // takes the fragment width, otherwise the larger of the two is kept, never
                    // below zero. Example: border 50 with fragment 42.5 keeps 50; border 0 becomes
                    // 42.5.
                    if (cell.hasBottomBorder() || cell.isUnderlined()) {
                        if (cell.getStyle().hasBorder()) {
                            if (cell.getStyle().border.width == 0) {
                                cell.getStyle().border.width = Math.max(0.0D, frag.width);
                            } else {
                                double a = Math.max(cell.getStyle().border.width, frag.width);
                                cell.getStyle().border.width = Math.max(0.0D, a);
                            }
                        }
                    }
                }
            }
            index++;
        }
    }

    /**
     * Returns text that starts with a newline: for a row with cells, a header per row and per cell
     * with its span, then each line's run texts each followed by '|', or the cell's own runs if it
     * has no lines; a row without cells lists its runs and adds one more '|'.
     */
    public static String rowToText(CellBorder row) {

        String rowstr = "\n";

        if (row.getCells().size > 0) {
            rowstr += "\n" + "------------- Row --------------";
            ObjectList<TableCell> cells = row.getCells();
            for (int i = 0; i < cells.size; i++) {
                com.belvovio.signature.internal.c.a.pd.internal.table.TableCell cell = cells.get(i);
                rowstr += "\n" + "   ------------- Cell ------------ (span: " + cell.getSpan() + ")";
                if (cell.lines != null && cell.lines.size > 0) {
                    ObjectList<Cell2> lines = cell.lines;
                    for (int j = 0; j < lines.size; j++) {
                        com.belvovio.signature.internal.c.a.pd.internal.model.Cell2 fr = lines.get(j);
                        rowstr += "\n" + "   ";
                        ObjectList<TextRun> runs = fr.runs;
                        for (int k = 0; k < runs.size; k++) {
                            TextRun f = runs.get(k);

                            rowstr += f.getText() + "|";
                        }
                    }

                } else {
                    ObjectList<TextRun> runs = cell.runs;
                    for (int k = 0; k < runs.size; k++) {
                        TextRun f = runs.get(k);

                        rowstr += f.getText() + "|";
                    }
                }

            }

        } else {
            ObjectList<TextRun> runs = row.runs;
            for (int k = 0; k < runs.size; k++) {
                TextRun f = runs.get(k);

                rowstr += f.getText() + "|";
            }
            rowstr += "|";
        }

        return rowstr;
    }

    /**
     * Concatenates the rowToText output of every row into a local string.
     */
    public static void tableToText(CellStyle cellStyle) {
        String tablestr = "";
        ObjectList<CellBorder> rows = cellStyle.rows;
        for (int i = 0; i < rows.size; i++) {
            CellBorder row = rows.get(i);
            tablestr += rowToText(row);
        }
    }

    /**
     * With tables, builds a numbered header per table and calls tableToText; without, concatenates
     * the text of every layout row.
     */
    public static void dumpLayout(com.belvovio.signature.internal.c.a.pd.internal.model.Page2 layout) {

        String str = "";

        if (layout.tables.size > 0) {
            int tableIndex = 0;
            ObjectList<CellStyle> tables = layout.tables;
            for (int i = 0; i < tables.size; i++) {
                CellStyle cellStyle = tables.get(i);
                str = "\n" + "-------- Table " + (tableIndex + 1) + " -----";
                tableToText(cellStyle);
                tableIndex++;
            }

        } else {
            str = "\n" + "-------- Layout  -----";

            ObjectList<CellBorder> rows = layout.rows;
            for (int i = 0; i < rows.size; i++) {
                CellBorder row = rows.get(i);
                str += rowToText(row);
            }
        }

    }
    
}
