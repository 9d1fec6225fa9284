/*
 * Detects numbers in table cells of a text block, gives each such cell a number format, and
 * gathers on each page the cells whose integer value equals that page's number. The one-argument
 * mergeFields first runs canMerge, which walks every page's style borders and records the decimal
 * and digit grouping symbols shared by the text block on the text block itself. The main pass then
 * walks each page's borders to resolve cell values. Non-integer patterns are parsed with the
 * recorded symbols only when canMerge succeeded. After each page, its collected cells are checked
 * against every other page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.elements.NumberFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.core.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.core.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringClassifier;

/**
 * Only static helpers do the work; no instance state is declared here.
 */
public class FieldMerger extends BaseObject {
    protected static void init(FieldMerger obj) {
    }


    public FieldMerger(LayoutContext layout) {
    }


    public FieldMerger() {
        init(this);
    }


    /**
     * canMerge must run first: besides choosing the mode, it writes decimalSymbol and
     * digitGroupingSymbol onto the text block, and the two-argument overload passes those to
     * resolveValue. On false, those fields may still hold a symbol picked before the conflict was
     * found.
     */
    public static void mergeFields(TextBlock textBlock) {
        if (canMerge(textBlock))
            mergeFields(textBlock, true);
        else
            mergeFields(textBlock, false);
    }


    public static void mergeWidget(CellFormat cell, Page2 page) {
        // Only integer formats qualify, and the match is textual against the page number converted
        // to text; for example, a cell whose value is "3" on page number 3 is appended to
        // page.cells.
        if (cell.numberFormat != null &&
                cell.numberFormat.isInteger &&
                ObjectUtils.equals(cell.numberFormat.value,
                        StringUtils.toText(Integer.valueOf(page.getNumber().getValue()))))
            page.cells.add(cell);
    }


    public static void mergeFields(TextBlock textBlock, boolean allowFormat) {
        // Page-number matching runs only when the text block holds more than one block.
        boolean widgetsExist = textBlock.blocks.size > 1;
        ObjectList pages = textBlock.getPages();
        for (int pageIndex = 0; pageIndex < pages.size; pageIndex++) {
            Page2 page = (Page2) pages.get(pageIndex);
            ObjectList borders = page.borders;
            for (int borderIndex = 0; borderIndex < borders.size; borderIndex++) {
                CellBorder border = (CellBorder) borders.get(borderIndex);
                ObjectList cells = border.getCells();
                for (int cellIndex = 0; cellIndex < cells.size; cellIndex++) {
                    CellFormat cell = (CellFormat) cells.get(cellIndex);
                    // Resolving must come before mergeWidget, because that check reads the
                    // numberFormat set here.
                    resolveValue(cell, textBlock.decimalSymbol, textBlock.digitGroupingSymbol, allowFormat);
                    if (widgetsExist)
                        mergeWidget(cell, page);
                }
            }
            // This runs right after the current page is processed, so pages later in the list have
            // not yet had mergeWidget fill their cells lists.
            ObjectList otherPages = textBlock.getPages();
            for (int otherIndex = 0; otherIndex < otherPages.size; otherIndex++) {
                Page2 page2 = (Page2) otherPages.get(otherIndex);
                if (page2 != page)
                    mergeSiblings(page, page2);
            }
        }
    }


    /**
     * For each cell in page1's list, counts how many of page2's cells it overlaps; any nonzero
     * count removes that cell1 from page2.cells, while page1's list is never changed.
     */
    public static void mergeSiblings(Page2 page1, Page2 page2) {
        ObjectList cells1 = page1.cells;
        for (int index1 = 0; index1 < cells1.size; index1++) {
            CellFormat cell1 = (CellFormat) cells1.get(index1);
            int count = 0;
            ObjectList cells2 = page2.cells;
            for (int index2 = 0; index2 < cells2.size; index2++) {
                CellFormat cell2 = (CellFormat) cells2.get(index2);
                if (cell1.overlaps(cell2))
                    count++;
            }
            if (count != 0)
                page2.cells.remove(cell1);
        }
    }


    // Succeeds only when all number cells agree on one decimal symbol and one digit grouping symbol.
    public static boolean canMerge(TextBlock textBlock) {
        // Cells are reached through each page's styles and their borders, a different path from
        // the page borders that mergeFields resolves.
        ObjectList pages = textBlock.getPages();
        for (int pageIndex = 0; pageIndex < pages.size; pageIndex++) {
            Page2 page = (Page2) pages.get(pageIndex);
            ObjectList styles = page.styles;
            for (int styleIndex = 0; styleIndex < styles.size; styleIndex++) {
                CellStyle style = (CellStyle) styles.get(styleIndex);
                ObjectList borders = style.borders;
                for (int borderIndex = 0; borderIndex < borders.size; borderIndex++) {
                    CellBorder border = (CellBorder) borders.get(borderIndex);
                    ObjectList cells = border.getCells();
                    for (int cellIndex = 0; cellIndex < cells.size; cellIndex++) {
                        CellFormat cell = (CellFormat) cells.get(cellIndex);
                        NumberFormat2 format = NumberFormat2.parse(cell.getText());
                        if (format != null) {
                            // Until a decimal symbol is fixed, a cell whose label reads as a
                            // number is skipped entirely, including its grouping check, so it
                            // cannot choose the symbol.
                            if (textBlock.decimalSymbol == null) {
                                if (cell.label != null && StringClassifier.isNumber(cell.label.getText()))
                                    continue;
                                textBlock.decimalSymbol = format.decimalSymbol;
                            } else if (!ObjectUtils.equals(textBlock.decimalSymbol, format.decimalSymbol))
                                return false;
                            // Grouping is compared only when the format has one, so "1.5" and
                            // "1,234.5" still agree, and the block takes "," as its grouping
                            // symbol.
                            if (format.digitGroupingSymbol != null) {
                                if (textBlock.digitGroupingSymbol == null)
                                    textBlock.digitGroupingSymbol = format.digitGroupingSymbol;
                                else if (!ObjectUtils.equals(textBlock.digitGroupingSymbol, format.digitGroupingSymbol))
                                    return false;
                            }
                        }
                    }
                }
            }
        }
        // True when any cell supplied a decimal symbol, or when one was already set on the text
        // block before the call.
        return textBlock.decimalSymbol != null;
    }


    public static void resolveValue(CellFormat cell, String decimalSymbol, String digitGroupingSymbol, boolean allowFormat) {
        // Skipped cells and cells that are not exactly one line of one word keep whatever
        // numberFormat they already have.
        if (!cell.skipped)
            if ((cell.lines.size == 1) && (cell.lines.get(0).words.size == 1)) {
                String text = ((String) cell.lines.get(0).getContent().getValue()).trim();
                // The integer test runs before pattern parsing, so plain integers get a format
                // even when allowFormat is false, and their trimmed text becomes the value that
                // mergeWidget compares.
                if (StringClassifier.isValidInteger(text)) {
                    cell.numberFormat = new NumberFormat2();
                    cell.numberFormat.isInteger = true;
                    cell.numberFormat.isDefault = true;
                    cell.numberFormat.value = text;
                } else if (allowFormat) {
                    // The result is kept only if it parsed as a float or an integer; otherwise the
                    // cell's previous numberFormat stays.
                    NumberFormat2 format = NumberFormat2.fromPattern(text, decimalSymbol, digitGroupingSymbol);
                    if ((format != null) && (format.isFloat || format.isInteger))
                        cell.numberFormat = format;

                }
            }
    }

}
