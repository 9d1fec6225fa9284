package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/**
 * Class which contains information about some chart values. It can be either the workbooks cell, any text or number values.
 */
public class StringOrDoubleChartValue extends BaseChartValue implements IStringOrDoubleChartValue {

    @Override
    public final IChartDataCell getAsCell() {
        if (getDataSourceType() != 0) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.Worksheet. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        // Returns whatever the holder currently has; getData and the static helpers treat a null
        // result as no value.
        return getCellHolder().l0();
    }

    @Override
    public final void setAsCell(IChartDataCell value) {
        if (getDataSourceType() != 0) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.Worksheet. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        // The argument is cast to ChartDataCell before it reaches the holder, so only that class
        // can be stored here.
        getCellHolder().l0((ChartDataCell) value);
    }

    @Override
    public final String getAsLiteralString() {
        if (getDataSourceType() != 1) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.StringLiterals. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        return this.literalString;
    }

    @Override
    public final void setAsLiteralString(String value) {
        if (getDataSourceType() != 1) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.StringLiterals. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        this.literalString = value;
    }

    @Override
    public final double getAsLiteralDouble() {
        if (getDataSourceType() != 2) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.DoubleLiterals. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        // Returns the raw field, so an unset number reads as NaN rather than throwing.
        return this.literalDouble;
    }

    @Override
    public final void setAsLiteralDouble(double value) {
        if (getDataSourceType() != 2) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.DoubleLiterals. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        this.literalDouble = value;
    }

    /**
     * Starts null, so a string-literal value reads as null until it is assigned.
     */
    private String literalString = null;
    /**
     * NaN is both the starting value and what setData stores for null, so a double literal begins
     * in the same state as one cleared with null.
     */
    private double literalDouble = Double.NaN;

    @Override
    public Object getData() {
        switch (getDataSourceType()) {
            case 1:
                return literalString;
            case 2:
                // When bl.r2 holds for the stored double, null is returned instead of the number.
                if (com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(literalDouble)) {

                    return null;
                }
                return literalDouble;

            case 0:
                // A missing cell yields null rather than an exception.
                return this.getCellHolder().l0() == null ? null : getCellHolder().l0().getValue();
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    @Override
    public void setData(Object value) {
        switch (getDataSourceType()) {
            case 2:
                if (value == null) {
                    // Null clears the number to NaN; a value passing the check against
                    // Double.class is converted through in.r2.ic; anything else throws
                    // ArgumentException.
                    literalDouble = Double.NaN;
                } else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, Double.class)) {
                    this.literalDouble = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(value, double.class).doubleValue();
                } else {
                    throw new ArgumentException("Assigned value is not appropriate to DataSourceType.");
                }

                break;
            case 1:
                if (!com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, String.class)) {
                    throw new ArgumentException("Assigned value is not appropriate to DataSourceType.");
                }

                this.literalString = (String) value;
                break;
            case 0:
                // A ChartDataCell replaces the held cell. Any other value, including null, is
                // passed to the current cell's l0 and does not replace it, so a cell must already
                // be held.
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, ChartDataCell.class)) {
                    getCellHolder().l0((ChartDataCell) value);
                } else {
                    ((ChartDataCell) (getCellHolder().l0())).l0(value);
                }

                break;
            default:
                throw new InvalidOperationException();
        }
    }

    static String getDisplayString(IStringOrDoubleChartValue chartValue) {
        // The cast is unchecked, so the argument must be this concrete class.
        StringOrDoubleChartValue chartValueInternal = (StringOrDoubleChartValue) chartValue;

        switch (chartValueInternal.getDataSourceType()) {
            case 1:
                // A null literal, a double accepted by bl.r2 and a missing cell all yield the
                // qn.l0 field instead of null. Numbers and cell values are formatted by y1 with
                // the culture from gc.ql.r2().
                return chartValueInternal.literalString == null ? com.belvovio.signature.internal.c.a.s.ms.System.qn.l0 : chartValueInternal.literalString;
            case 2:
                return com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(chartValueInternal.literalDouble) ? com.belvovio.signature.internal.c.a.s.ms.System.qn.l0 : com.belvovio.signature.internal.c.a.s.ms.System.y1.l0(Double.valueOf(chartValueInternal.literalDouble), com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2());
            case 0:
                return chartValueInternal.getCellHolder().l0() == null ? com.belvovio.signature.internal.c.a.s.ms.System.qn.l0 : com.belvovio.signature.internal.c.a.s.ms.System.y1.x7(chartValueInternal.getCellHolder().l0().getValue(), com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2());

            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    /**
     * The fallback is used only for a double accepted by bl.r2, or for a cell that is missing, has
     * a null value, or reports 3 from its l0(). String literals never use it: the string, even
     * null, goes straight to y1.t9.
     */
    static double getDoubleOrDefault(IStringOrDoubleChartValue chartValue, double defaultValue) {
        StringOrDoubleChartValue chartValueInternal = (StringOrDoubleChartValue) chartValue;

        switch (chartValueInternal.getDataSourceType()) {
            case 1:
                return com.belvovio.signature.internal.c.a.s.ms.System.y1.t9(chartValueInternal.literalString, com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2());
            case 2:
                return com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(chartValueInternal.literalDouble) ? defaultValue : chartValueInternal.literalDouble;
            case 0:
                if (chartValueInternal.getCellHolder().l0() == null || chartValueInternal.getCellHolder().l0().getValue() == null || (((ChartDataCell) (chartValueInternal.getCellHolder().l0())).l0() == 3)) {
                    return defaultValue;
                } else {
                    return com.belvovio.signature.internal.c.a.s.ms.System.y1.t9(chartValueInternal.getCellHolder().l0().getValue(), com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2());
                }

            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    static boolean isBlank(ISingleCellChartValue chartValue) {
        // Passes true, so both the literal string and the cell's text go through qn.l0 instead of
        // a plain null test.
        return isBlankOrEmpty(chartValue, true);
    }

    static boolean isBlankOrEmpty(ISingleCellChartValue chartValue, boolean considerLiteralsWhiteSpaces) {
        StringOrDoubleChartValue chartValueInternal = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(chartValue, StringOrDoubleChartValue.class);
        // A value that in.r2.l0 does not return as this class counts as not blank.
        if (chartValueInternal == null) {
            return false;
        }

        switch (chartValueInternal.getDataSourceType()) {
            case 1:
                // With the flag off, only a null literal string counts as blank.
                return considerLiteralsWhiteSpaces ? com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(chartValueInternal.literalString) : chartValueInternal.literalString == null;
            case 2:
                return com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(chartValueInternal.literalDouble);
            case 0:
                // A missing cell or a null cell value counts as blank whatever the flag is.
                if (chartValueInternal.getCellHolder().l0() == null || chartValueInternal.getCellHolder().l0().getValue() == null) {
                    return true;
                }

                // The cell value's text is examined only when the flag is set.
                if (considerLiteralsWhiteSpaces && com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(chartValueInternal.getCellHolder().l0().getValue().toString())) {
                    return true;
                }

                return false;

            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    /**
     * No cell holder is built here; the first cell access creates it.
     */
    StringOrDoubleChartValue(v5 parent, ck level, boolean isNew) {
        super(parent, level, isNew);
    }

    @Override
    public final double toDouble() {
        // NaN is the fallback, so a missing number, a missing cell, a null cell value or a cell
        // whose l0() is 3 all read as NaN.
        return getDoubleOrDefault(this, Double.NaN);
    }


    private jo cellHolder;

    /**
     * Every cell access goes through this method rather than the field, so the holder is built
     * once, on first use, from the inherited l0.
     */
    private jo getCellHolder() {
        if (cellHolder == null) {
            cellHolder = new jo(l0);
        }
        return cellHolder;
    }
}
