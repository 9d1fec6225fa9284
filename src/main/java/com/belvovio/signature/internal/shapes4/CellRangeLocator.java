/*
 * Parses a formula held as a token byte range and turns its result into cell references, and from
 * those into worksheet ranges. Evaluation contexts are built with errors ignored and recursion
 * off. evaluateReferences returns either a single reference or the reference members of a union,
 * and evaluateRange and evaluateRanges map those through toRange. toRange accepts only references
 * in this workbook that point to a single sheet. evaluateFormula fully evaluates the formula
 * instead and returns the reference object or its text.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;

import java.util.ArrayList;

class CellRangeLocator {
    /**
     * A sheet index of 0, a negative index or one past the end falls back to sheet 0, e.g. index 5
     * with three sheets uses sheet 0.
     */
    static EvalContext createContext(int sheetRowIdx, Object sheetId, WorksheetCollection collection, int activeSheetIndex, int row, int col) {
        CalculationOptions calcOptions = new CalculationOptions();
        calcOptions.ignoreError = true;
        calcOptions.recursive = false;
        EvalContext context =
                new EvalContext(collection.get(
                        activeSheetIndex > 0 && activeSheetIndex < collection.getCount() ? activeSheetIndex : 0),
                        3, calcOptions);
        context.bind(sheetRowIdx, sheetId);

        context.row = row;
        context.column = (short) col;
        return context;
    }

    /**
     * Returns null when parsing fails, when the resolved result is neither a reference nor a
     * union, or when no member of a union resolves to a reference; each reference is taken through
     * copy() before the context is disposed.
     */
    static CellReference[] evaluateReferences(int sheetRowIdx, Object sheetId, boolean shared, byte[] encrToken, int tokenOffset,
                                              int tokenLen, int row, int col, WorksheetCollection collection, int activeSheetIdx) {
        CellValue topItem;
        EvalContext context = createContext(sheetRowIdx, sheetId, collection, activeSheetIdx, row, col);
        CellReference m_refs[];
        topItem = FormulaParser.parse(context, encrToken, tokenOffset, tokenLen);
        if (null == topItem) {
            context.dispose();
            return null;
        }
        topItem = CellRangeFactory.resolve(topItem, context);
        if (topItem.isReference()) {
            m_refs = new CellReference[1];
            m_refs[0] = ((ReferenceValue) topItem).getReference().copy();
            context.dispose();
            topItem = null;
            return m_refs;
        }
        m_refs = null;
        if (topItem.isExpression()) {
            ExpressionNode stk = (ExpressionNode) topItem;
            // Kind 16 is handled as a union: each member is resolved on its own and members that
            // do not resolve to a reference are dropped, so a union of a range and a number yields
            // one reference.
            if (stk.getKind() == 16) {
                CellValue[] refs = CellRangeFactory.split((UnionNode) stk);
                ArrayList buffer = new ArrayList(refs.length);
                for (int i = 0; i < refs.length; i++) {
                    CellValue range = CellRangeFactory.resolve(refs[i], context);
                    if (range.isReference()) {
                        ListUtil.add(buffer, ((ReferenceValue) range).getReference().copy());
                        range = null;
                    }
                }
                // An empty buffer leaves m_refs null rather than an empty array.
                if (buffer.size() > 0) {
                    m_refs = new CellReference[buffer.size()];
                    for (int i = 0; i < m_refs.length; i++)
                        m_refs[i] = (CellReference) buffer.get(i);
                }
            }
        }
        context.dispose();
        topItem = null;
        return m_refs;
    }

    static Range evaluateRange(int sheetRowIdx, Object sheetId, boolean shared, byte[] encrToken, int tokenOffset,
                               int tokenLen, int row, int col, WorksheetCollection collection, int activeSheetIdx) {
        CellReference[] refs = evaluateReferences(sheetRowIdx, sheetId, shared, encrToken, tokenOffset, tokenLen, row, col,
                collection, activeSheetIdx);
        if (refs == null)
            return null;
        // Only the first reference is used, so for a union the first member decides the range;
        // toRange may still return null.
        return toRange(collection, refs[0], activeSheetIdx);
    }

    static Range[] evaluateRanges(int sheetRowIdx, Object sheetId, boolean shared, byte[] encrToken, int tokenOffset,
                                  int tokenLen, int row, int col, WorksheetCollection collection, int activeSheetIdx) {
        CellReference[] refs = evaluateReferences(sheetRowIdx, sheetId, shared, encrToken, tokenOffset, tokenLen, row, col,
                collection, activeSheetIdx);
        // References rejected by toRange are skipped, and if all are rejected the result is null,
        // not an empty array.
        if (refs == null || refs.length == 0)
            return null;
        ArrayList buffer = new ArrayList(refs.length);
        Range range;
        for (int i = 0; i < refs.length; i++) {
            range = toRange(collection, refs[i], activeSheetIdx);
            if (range != null)
                buffer.add(range);
        }
        if (buffer.size() > 0) {
            Range[] res = new Range[buffer.size()];
            for (int i = 0; i < res.length; i++)
                res[i] = (Range) buffer.get(i);
            return res;
        }
        return null;
    }

    /**
     * Without a sheet range the reference is placed on the active sheet index, which, unlike in
     * createContext, is not clamped, so it is bounds-checked below.
     */
    static Range toRange(WorksheetCollection collection, CellReference ref, int activeSheetIdx) {
        int sheetIdx = activeSheetIdx;
        if (ref.getSheetRange() != null) {
            // Masking with 0xffff reads the stored index as an unsigned 16-bit value, e.g. a
            // stored -1 becomes 65535; references to another book are rejected.
            if ((ref.getSheetRange().externalIndex & 0xffff) != collection.getSelfBookIndex())
                return null;
            sheetIdx = ref.getSheetRange().firstSheet & 0xffff;
            // A reference spanning several sheets, e.g. first sheet 1 and last sheet 3, cannot
            // become one range and is rejected.
            if (sheetIdx != (ref.getSheetRange().lastSheet & 0xffff))
                return null;
        }
        if (sheetIdx < 0 || sheetIdx >= collection.getCount())
            return null;
        Worksheet sheet = collection.get(sheetIdx);
        // The range is built from the reference's first row and column and its row and column
        // counts.
        return sheet.getCells().createRange(ref.getFirstRow(), ref.getFirstColumn(), ref.getRowCount(), ref.getColumnCount());
    }

    /**
     * Unlike evaluateReferences, this fully evaluates the parsed result; a parse failure or a
     * non-reference result gives null, and with conv2str a reference is returned as its text
     * instead of the reference object.
     */
    static Object evaluateFormula(Worksheet activeSheet, int stamp, Object fakeId, byte[] encrToken, int offset, int len, int row, int col,
                                  boolean conv2str) {
        CalculationOptions calcOptions = new CalculationOptions();
        calcOptions.recursive = false;
        calcOptions.ignoreError = true;
        EvalContext context = new EvalContext(activeSheet, 3, calcOptions);
        context.row = row;
        context.column = (short) col;
        context.bind(stamp, fakeId);
        CellValue top = FormulaParser.parse(context, encrToken, offset, len);
        if (top == null)
            return null;
        top = CellRangeFactory.evaluate(top, context);
        Object result = null;
        if (top.isReference()) {
            result = ((ReferenceValue) top).getReference();
            if (conv2str && result != null)
                result = ((CellReference) result).toText(context);
        }
        top = null;
        context.dispose();
        return result;
    }
}
