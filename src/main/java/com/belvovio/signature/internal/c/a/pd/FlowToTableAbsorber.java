/*
 * Gathers tables from a callback-driven walk of a document model into AbsorbedTable objects.
 * visitTableStart opens a row list, visitTableRowStart opens a cell list, each visitTableCellStart
 * adds an AbsorbedCell holding its rectangle and text fragments, and row and table ends fold those
 * lists upward. The calls must come in that nesting order, since rows and cells are null until
 * their start callbacks run. Each table is stamped with whatever pageNumber holds when it ends,
 * and the field-access methods all throw UnsupportedOperationException.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.l28v.lI;
import com.belvovio.signature.internal.c.a.pd.internal.le.l0f;
import com.belvovio.signature.internal.c.a.pd.internal.le.l0j;
import com.belvovio.signature.internal.c.a.pd.internal.le.l0k;
import com.belvovio.signature.internal.c.a.pd.internal.le.lc;
import com.belvovio.signature.internal.c.a.pd.internal.le.ld;
import com.belvovio.signature.internal.c.a.pd.internal.le.lh;
import com.belvovio.signature.internal.c.a.pd.internal.le.lk;
import com.belvovio.signature.internal.c.a.pd.internal.le.lv;
import com.belvovio.signature.internal.c.a.pd.internal.lh.lt;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;

public class FlowToTableAbsorber implements lt {
    /**
     * Grows across the whole walk and is never cleared.
     */
    private l0t<AbsorbedTable> tables = new l0t<AbsorbedTable>();
    private l0t<AbsorbedRow> rows;
    private l0t<AbsorbedCell> cells;
    private AbsorbedRow row;

    /**
     * Set by the caller; its value at visitTableEnd is stored on the finished table.
     */
    private int pageNumber;

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void startDocument(lh document, boolean preOrder) {

    }

    @Override
    public void endDocument(lh document) {

    }

    @Override
    public void addFontStyle(Object font) {
    }

    @Override
    public void addCellStyle(Object cell) {

    }

    @Override
    public void addBorderStyle(Object border) {
    }

    @Override
    public void visitPageStart(lc page) {
    }

    @Override
    public void visitPageEnd(l0j page) {
    }

    @Override
    public void visitRegionStart(ld region, Object baseStruct, boolean b) {
    }

    @Override
    public void visitRegionEnd() {
    }

    @Override
    public void visitParagraph(lI<lk> fragments) {
    }

    @Override
    public void visitTextRun(String s, Object resources) {
    }

    @Override
    public void visitTableStart() {
        // A fresh list per table, so an earlier table keeps its own rows.
        rows = new l0t<AbsorbedRow>();
    }

    @Override
    public void visitTableEnd() {
        // The table is built from the rows list collected since visitTableStart.
        AbsorbedTable table = new AbsorbedTable(rows);
        table.lI(this.pageNumber);
        tables.add(table);
    }

    @Override
    public void visitImage(lv image) {
    }

    @Override
    public void visitTableRowStart(l0k tableRow) {
        // A fresh list per row; visitTableRowEnd wraps it in an AbsorbedRow.
        cells = new l0t<AbsorbedCell>();
    }

    @Override
    public void visitTableRowEnd(l0k tableRow) {
        rows.add(new AbsorbedRow(cells));
    }

    @Override
    public void visitTableCellStart(ld cell, Object resources) {
        // The cell rectangle comes from four fields of the cell. The nested loops go through
        // cell.l0u, then each entry's lt, then each of those entries' l3h, using the lj field as
        // the count and lj(i) to fetch an item.
        AbsorbedCell absorbedCell = new AbsorbedCell(
                new Rectangle(cell.l3p, cell.l3j, cell.l3v, cell.l3u));
        for (int i = 0; i < cell.l0u.lj; i++) {
            for (int j = 0; j < cell.l0u.lj(i).lt.lj; j++) {
                for (int k = 0; k < cell.l0u.lj(i).lt.lj(j).l3h.lj; ++k) {
                    lk fragment = cell.l0u.lj(i).lt.lj(j).l3h.lj(k);
                    TextFragment f = new TextFragment(fragment.lI_4);
                    f.setRectangle(
                            new Rectangle(
                                    fragment.l3p, fragment.l3j,
                                    fragment.l3v, fragment.l3u));
                    // Font size and underline are copied only when all three checks on the
                    // fragment are false; otherwise the text state keeps its defaults.
                    if (!fragment.lt() && !fragment.l0y && !fragment.l0n) {
                        f.getTextState().setFontSize(fragment.lv());
                        f.getTextState().setUnderline(l0f.lj(fragment.ly()));
                    }
                    absorbedCell.lI(f);
                }
            }
        }

        cells.add(absorbedCell);
    }

    @Override
    public void visitTableCellEnd() {

    }

    /**
     * Returns the list itself, so later tables still appear in it.
     */
    public l0t<AbsorbedTable> getTables() {
        return tables;
    }

    @Override
    public Object __hx_lookupField(String field, boolean throwErrors, boolean isCheckDynamic) {
        // None of the dynamic field lookup, set or invoke methods is supported here; every one
        // throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double __hx_lookupField_f(String field, boolean throwErrors) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object __hx_lookupSetField(String field, Object value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double __hx_lookupSetField_f(String field, double value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double __hx_setField_f(String field, double value, boolean handleProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object __hx_setField(String field, Object value, boolean handleProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object __hx_getField(String field, boolean throwErrors, boolean isCheckDynamic, boolean handleProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object __hx_invokeField(String field, Object[] dynargs) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void __hx_getFields(lI<String> baseArr) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
