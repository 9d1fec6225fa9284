/*
 * Tracks which owner object a formula belongs to and turns that owner into location text for error
 * messages. The kind code selects how value is cast and described: each initX method calls reset()
 * and stores a new code, the typed setters go through them, and setValue dispatches a numeric code
 * to the matching setter. reportError and reportCallError append the location through
 * appendFormula and then either throw a CellsException or write to ErrorLogger, depending on
 * throwOnError. Subclasses supply the workbook, the worksheet collection and the abstract kind and
 * reference queries.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.dateformat.text.codec.strings.StringDecoder;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.shapes4.platform.system.DisposableState;
import com.belvovio.signature.internal.shapes4.platform.system.StringBuilderUtil;

abstract class FormulaContext implements DisposableState {
    /**
     * Fallback sheet for the location text in appendFormula; dispose clears it but reset does not.
     */
    Worksheet worksheet;
    /**
     * Owner code as set by the setters: 1 CellAddressing, 2 CellReference, 3 ChartRef, 4
     * Sparkline, 5 SparklineGroup, 6 Shape, 8 FormatCondition, 9 Validation, 10 StyleInfo, 11
     * PivotItem, 12 FormulaOperand, 13 ListColumn, 14 only from initOperand, and 0 after reset.
     */
    int kind;
    /**
     * Its runtime class has to match kind, because appendFormula casts it without checking.
     */
    Object value;
    /**
     * Printed for kind 1 and the default branch of appendFormula; reset keeps them and only some
     * initX methods zero them.
     */
    int row;
    short column;
    /**
     * Set to true by initRef, initCondition and initValidation, and cleared by reset.
     */
    boolean dirty;
    /**
     * Chooses throwing over logging in the report methods; it starts true and survives reset, so
     * only direct assignment or copyFrom changes it.
     */
    boolean throwOnError;

    FormulaContext() {
        kind = 0;
        row = 0;
        column = 0;
        dirty = false;
        throwOnError = true;
    }

    public abstract int getKind();

    public abstract boolean isReference();

    public abstract Workbook getWorkbook();

    public abstract WorksheetCollection getWorksheets();

    /**
     * Drops only the two object references; kind, row and column remain, so a kind that casts
     * value must be set up again before appendFormula runs.
     */
    @Override
    public void dispose() {
        value = null;
        worksheet = null;
    }

    public void setWorksheet(Worksheet value) {
        worksheet = value;
    }

    /**
     * Clears only the owner state; worksheet, row, column and throwOnError carry over to the next
     * initX call.
     */
    public void reset() {
        kind = 0;
        value = null;
        dirty = false;
    }

    /**
     * Unlike initRef this keeps the previous row and column; setNameToken overwrites them right
     * after.
     */
    public void initNameRef() {
        reset();
        kind = 1;
    }

    public void initRef() {
        reset();
        kind = 2;
        dirty = true;
        row = 0;
        column = 0;
    }

    /**
     * Marks the context dirty and, like initValidation, leaves row and column as they were.
     */
    public void initCondition() {
        reset();
        kind = 8;
        dirty = true;
    }

    public void initValidation() {
        reset();
        kind = 9;
        dirty = true;
    }

    public void initChart() {
        reset();
        kind = 3;
        row = 0;
        column = 0;
    }

    public void initSparkline() {
        reset();
        kind = 4;
        row = 0;
        column = 0;
    }

    public void initSparklineGroup() {
        reset();
        kind = 5;
        row = 0;
        column = 0;
    }

    public void initPivot() {
        reset();
        kind = 10;
        row = 0;
        column = 0;
    }

    public void initArea() {
        reset();
        kind = 12;
        row = 0;
        column = 0;
    }

    public void initTableIndex() {
        reset();
        kind = 11;
        row = 0;
        column = 0;
    }

    public void initShape() {
        reset();
        kind = 6;
        row = 0;
        column = 0;
    }

    /**
     * Keeps row and column; kind 13 has no case in appendFormula, so these leftover coordinates
     * are what its location text shows.
     */
    public void initListColumn() {
        reset();
        kind = 13;
    }

    /**
     * Kind 14 is reached only here; setOperand goes through initArea and uses kind 12 instead.
     */
    public void initOperand() {
        reset();
        kind = 14;
        row = 0;
        column = 0;
    }

    /**
     * Takes row and column from the token so the location text points at its cell.
     */
    public void setNameToken(CellAddressing value) {
        initNameRef();
        this.value = value;
        row = value.row;
        column = value.column;
    }

    public void setRef(CellReference value) {
        initRef();
        this.value = value;
    }

    /**
     * If kind is already 8, only value is replaced, so dirty keeps its current state instead of
     * being set again; setValidation does the same for kind 9.
     */
    public void setFormatCondition(FormatCondition value) {
        if (kind != 8) {
            initCondition();
        }
        this.value = value;
    }

    public void setValidation(Validation value) {
        if (kind != 9) {
            initValidation();
        }
        this.value = value;
    }

    public void setChart(ChartRef value) {
        initChart();
        this.value = value;
    }

    public void setPivot(StyleInfo value) {
        initPivot();
        this.value = value;
    }

    public void setOperand(FormulaOperand value) {
        initArea();
        this.value = value;
    }

    public void setTableIndex(PivotItem value) {
        initTableIndex();
        this.value = value;
    }

    public void setShape(Shape value) {
        initShape();
        this.value = value;
    }

    public void setListColumn(ListColumn value) {
        initListColumn();
        this.value = value;
    }

    public void setSparkline(Sparkline value) {
        initSparkline();
        this.value = value;
    }

    public void setSparklineGroup(SparklineGroup value) {
        initSparklineGroup();
        this.value = value;
    }

    /**
     * Value must be castable to the chosen setter's parameter type or a ClassCastException
     * follows; a kind with no case, such as 0, 7 or 14, is stored raw after reset, leaving row and
     * column as they were.
     */
    public void setValue(int kind, Object value) {
        switch (kind) {
            case 1:
                setNameToken((CellAddressing) value);
                return;
            case 2:
                setRef((CellReference) value);
                return;
            case 3:
                setChart((ChartRef) value);
                return;
            case 4:
                setSparkline((Sparkline) value);
                return;
            case 5:
                setSparklineGroup((SparklineGroup) value);
                break;
            case 6:
                setShape((Shape) value);
                return;
            case 8:
                setFormatCondition((FormatCondition) value);
                return;
            case 9:
                setValidation((Validation) value);
                return;
            case 10:
                setPivot((StyleInfo) value);
                return;
            case 11:
                setTableIndex((PivotItem) value);
                return;
            case 12:
                setOperand((FormulaOperand) value);
                return;
            case 13:
                setListColumn((ListColumn) value);
                return;
        }
        reset();
        this.kind = kind;
        this.value = value;
    }

    /**
     * Shallow copy of every field, so both contexts then share the same value object.
     */
    public void copyFrom(FormulaContext src) {
        worksheet = src.worksheet;
        kind = src.kind;
        value = src.value;
        row = src.row;
        column = src.column;
        dirty = src.dirty;
        throwOnError = src.throwOnError;
    }

    void reportError(String text) {
        reportError(new StringBuilder(text));
    }

    /**
     * With throwOnError set, the location is appended and a CellsException with code 5 is thrown;
     * otherwise the text is logged only when ErrorLogger is enabled, and the call returns quietly.
     * On both reporting paths the caller's builder is appended to in place.
     */
    void reportError(StringBuilder text) {
        if (throwOnError) {
            appendCall(text);
            throw new CellsException(5, StringBuilderUtil.toText(text));
        }
        if (ErrorLogger.isEnabled()) {
            appendCall(text);
            ErrorLogger.log(StringBuilderUtil.toText(text));
        }
    }

    /**
     * Shared by reportError and formatCall so that thrown, logged and returned messages carry the
     * same location suffix and closing ')'.
     */
    void appendCall(StringBuilder text) {
        text.append(StringDecoder.decode(new byte[]{}));
        appendFormula(text);
        text.append(')');
    }

    String formatCall(String text) {
        StringBuilder sb = new StringBuilder(text);
        appendCall(sb);
        return StringBuilderUtil.toText(sb);
    }

    /**
     * Same flow as reportError, but it wraps the location in parentheses directly, which is the
     * text appendParenthesized produces.
     */
    void reportCallError(StringBuilder text) {
        if (throwOnError) {
            text.append('(');
            appendFormula(text);
            text.append(')');
            throw new CellsException(5, StringBuilderUtil.toText(text));
        }
        if (ErrorLogger.isEnabled()) {
            text.append('(');
            appendFormula(text);
            text.append(')');
            ErrorLogger.log(StringBuilderUtil.toText(text));
        }
    }

    void reportCallError(String text) {
        reportCallError(new StringBuilder(text));
    }

    /**
     * Can throw through reportCallError whenever throwOnError is still true.
     */
    void appendReportedText(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}));
        sb.append(text);
        reportCallError(sb);
    }

    void appendParenthesized(StringBuilder text) {
        text.append('(');
        appendFormula(text);
        text.append(')');
    }

    /**
     * Builds the parenthesized location without reporting it, for callers that assemble their own
     * message.
     */
    String formatParenthesized(String text) {
        StringBuilder sb = new StringBuilder(text);
        appendParenthesized(sb);
        return StringBuilderUtil.toText(sb);
    }

    // Describes where the current formula lives, depending on the kind of owner object.
    void appendFormula(StringBuilder text) {
        // Kind 1 and the default branch write the same text; kinds 0, 4, 5, 7, 13 and 14 land in
        // the default branch.
        switch (kind) {
            case 1:
                text.append(StringDecoder.decode(new byte[]{}));
                if (worksheet != null) {
                    text.append(worksheet.getName()).append('!');
                }
                CellsHelper.a(text, row, column);
                break;
            case 2:
                text.append(StringDecoder.decode(new byte[]{}));
                CellReference ref2 = (CellReference) value;
                // sheetIndex counts from one: a value of 0 or less means no sheet prefix, while
                // e.g. 3 prints [2] for an external reference or the name of
                // getWorksheets().get(2), then '!' and the address.
                if (ref2.sheetIndex > 0) {
                    if (ref2.isExternal()) {
                        text.append('[').append(ref2.sheetIndex - 1).append(']');
                    } else {
                        text.append(getWorksheets().get(ref2.sheetIndex - 1).getName());
                    }
                    text.append('!').append(ref2.address);
                    break;
                } else if (worksheet != null) {
                    text.append(ref2.address).append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                    break;
                } else {
                    text.append(ref2.address);
                    break;
                }
            case 3:
                text.append(StringDecoder.decode(new byte[]{}));
                // A missing ChartRef or chart falls back to the context worksheet's name with no
                // cell; a present chart uses its own worksheet and the upper-left cell of its
                // chart object.
                if (value == null) {
                    if (worksheet != null) {
                        text.append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                    }
                } else {
                    Chart chart = ((ChartRef) value).chart;
                    if (chart == null) {
                        if (worksheet != null) {
                            text.append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                        }
                    } else {
                        text.append(StringDecoder.decode(new byte[]{})).append(chart.getWorksheet().getName()).append('!');
                        CellsHelper.a(text, chart.getChartObject().getUpperLeftRow(),
                                chart.getChartObject().getUpperLeftColumn());
                        break;
                    }
                }
                break;
            case 6:
                text.append(StringDecoder.decode(new byte[]{}));
                Shape shape = (Shape) value;
                text.append(shape.W().l().getName()).append('!');
                CellsHelper.a(text, shape.getUpperLeftRow(), shape.getUpperLeftColumn());
                break;
            case 8:
                text.append(StringDecoder.decode(new byte[]{}));
                if (value == null) {
                    if (worksheet != null) {
                        text.append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                    }
                } else {
                    FormatCondition formatCondition = (FormatCondition) value;
                    text.append(StringDecoder.decode(new byte[]{})).append(formatCondition.a.e.getName());
                    // Only the first area from formatCondition.a.b is printed, and its end corner
                    // follows ':' only when area.c() returns false.
                    if (formatCondition.a.b.h() > 0) {
                        text.append('!');
                        CellArea area = formatCondition.a.b.b(0);
                        CellsHelper.a(text, area.StartRow, area.StartColumn);
                        if (!area.c()) {
                            text.append(':');
                            CellsHelper.a(text, area.EndRow, area.EndColumn);
                        }
                    }
                }
                break;
            case 9:
                text.append(StringDecoder.decode(new byte[]{}));
                if (value == null) {
                    if (worksheet != null) {
                        text.append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                    }
                } else {
                    Validation validation = (Validation) value;
                    text.append(StringDecoder.decode(new byte[]{})).append(validation.f.a().getName());
                    // Mirrors the format-condition branch, taking the sheet name from
                    // validation.f.a() and the first area from validation.c.
                    if (validation.c.h() > 0) {
                        CellArea area = validation.c.b(0);
                        text.append('!');
                        CellsHelper.a(text, area.StartRow, area.StartColumn);
                        if (!area.c()) {
                            text.append(':');
                            CellsHelper.a(text, area.EndRow, area.EndColumn);
                        }
                    }
                }
                break;
            case 10:
                // Each optional part closes its own ']' and the final ']' closes the whole item,
                // so with both index and operand present three ']' follow the text.
                StyleInfo pivotRef = (StyleInfo) value;
                text.append(StringDecoder.decode(new byte[]{})).append(pivotRef.getText());
                if (pivotRef.index != null) {
                    text.append(StringDecoder.decode(new byte[]{})).append(pivotRef.index).append(']');
                }
                if (pivotRef.operand != null) {
                    text.append(StringDecoder.decode(new byte[]{}));
                    appendOperand(pivotRef.operand, text);
                    text.append(']');
                }
                text.append(']');
                if (worksheet != null) {
                    text.append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                    break;
                }
                break;
            case 11:
                PivotItem pivotTable = (PivotItem) value;
                text.append(StringDecoder.decode(new byte[]{})).append(pivotTable.name).append(']');
                if (worksheet != null) {
                    text.append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                    break;
                }
                break;
            case 12:
                text.append(StringDecoder.decode(new byte[]{}));
                appendOperand((FormulaOperand) value, text);
                text.append(']');
                if (worksheet != null) {
                    text.append(StringDecoder.decode(new byte[]{})).append(worksheet.getName());
                    break;
                }
                break;
            default:
                text.append(StringDecoder.decode(new byte[]{}));
                if (worksheet != null) {
                    text.append(worksheet.getName()).append('!');
                }
                CellsHelper.a(text, row, column);
                break;
        }
    }

    private void appendOperand(FormulaOperand operand, StringBuilder text) {
        // Kinds 2 and 8, and any kind without a case, write only fixed text; kind 1 adds the
        // external reference, and kind 4 lists its entries.
        switch (operand.getKind()) {
            case 1:
                text.append(StringDecoder.decode(new byte[]{}));
                appendReference((ExternalFormulaRef) operand, text);
                return;
            case 2:
                text.append(StringDecoder.decode(new byte[]{}));
                return;
            case 4: {
                text.append(StringDecoder.decode(new byte[]{}));
                PivotPageFieldItems collection = (PivotPageFieldItems) operand;
                IndexedBuffer[] entries = collection.items;
                // Writes the entry count, then each entry's position and its decoder operand,
                // recursing so nested item lists are expanded too; two entries print positions 0
                // and 1 before the closing '}'.
                text.append(StringDecoder.decode(new byte[]{})).append(entries.length).append(StringDecoder.decode(new byte[]{}));
                for (int i = 0; i < entries.length; i++) {
                    text.append(i).append(StringDecoder.decode(new byte[]{}));
                    appendOperand(entries[i].decoder, text);
                    text.append(StringDecoder.decode(new byte[]{}));
                }
                text.append('}');
                return;
            }
            case 8: {
                text.append(StringDecoder.decode(new byte[]{}));
                return;
            }
        }
        text.append(StringDecoder.decode(new byte[]{}));
    }

    private void appendReference(ExternalFormulaRef ref, StringBuilder text) {
        // range takes precedence, so previousRange is written only when range is null; target is
        // appended on its own terms, and with all three null nothing is written.
        if (ref.range != null) {
            text.append(StringDecoder.decode(new byte[]{}));
            ref.range.appendTo(text);
        } else if (ref.previousRange != null) {
            text.append(StringDecoder.decode(new byte[]{}));
            ref.previousRange.appendTo(text);
        }
        if (ref.target != null) {
            text.append(StringDecoder.decode(new byte[]{})).append(ref.target);
        }
    }
}
