/*
 * Holds one chart text value whose source is chosen by the data source type inherited from
 * BaseChartValue: type 0 reads worksheet cells through a cell collection, and type 1 reads a
 * literal string. The typed getters and setters check that type first and throw
 * InvalidOperationException on a mismatch, so the type must be set before they are used. getData,
 * setData and toString switch on the same type, and other types throw. The cell getter and setter
 * also run a call chain through bz with ChartData.class before handing out or replacing the
 * collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/**
 * Class which contains information about a string (or chart cells) for the chart or chart series.
 */
public class StringChartValue extends BaseChartValue implements IStringChartValue {

    /**
     * Used only for type 1; it stays null until assigned, and then getData and toString both
     * return null.
     */
    private String literalString;
    /**
     * Built by the field initializer with this value as owner, right after the BaseChartValue
     * constructor returns. setAsCells rejects null, so the collection is never null afterwards.
     */
    private ChartCellCollection cells = new ChartCellCollection(this);

    @Override
    public final IChartCellCollection getAsCells() {
        if (getDataSourceType() != 0) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.Worksheet. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        // Runs on every read of the cells, after the type check and before the collection is
        // returned; its result is discarded.
        bz.l0(ChartData.class, l0).ql().l0();

        return this.cells;
    }

    @Override
    public final void setAsCells(IChartCellCollection value) {
        if (getDataSourceType() != 0) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.Worksheet. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        if (value == null) {
            throw new ArgumentNullException();
        }

        // Runs only after both the type check and the null check pass, so a rejected call leaves
        // the current collection and the chain untouched.
        bz.l0(ChartData.class, l0).ql().l0();

        cells = (ChartCellCollection) value;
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
    public Object getData() {
        // Type 0 goes through getAsCells, so the bz chain runs here as well; type 1 returns the
        // field directly because the switch already guarantees the type.
        switch (getDataSourceType()) {
            case 0:
                return getAsCells();
            case 1:
                return literalString;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    @Override
    public void setData(Object value) {
        switch (getDataSourceType()) {
            case 1:
                // For literals, only a value that passes the check against String.class is stored;
                // anything else throws ArgumentException and the old string is kept.
                if (!com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, String.class)) {
                    throw new ArgumentException("Assigned value is not appropriate to DataSourceType.");
                }

                this.literalString = (String) value;
                break;
            case 0:
                if (value == null) {
                    throw new ArgumentNullException();
                }

                // A single cell goes through setFromOneCell, which wraps it in a new collection; a
                // whole collection replaces the current one through setAsCells; any other object
                // throws ArgumentException.
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, IChartDataCell.class)) {
                    setFromOneCell((IChartDataCell) value);
                } else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, IChartCellCollection.class)) {
                    this.setAsCells((ChartCellCollection) value);
                } else {
                    throw new ArgumentException("Assigned value is not appropriate to DataSourceType.");
                }

                break;
            default:
                throw new InvalidOperationException();
        }
    }

    @Override
    public String toString() {
        switch (getDataSourceType()) {

            case 1:
                return literalString;
            case 0:
                // For cells, the text is built by getConcatenatedValuesFromCells. Unknown types
                // throw InvalidEnumArgumentException here, while getData throws the generic
                // exception.
                return getAsCells().getConcatenatedValuesFromCells();
            default:
                throw new InvalidEnumArgumentException();
        }
    }

    @Override
    public final void setFromOneCell(IChartDataCell value) {
        if (getDataSourceType() != 0) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"DataSourceType property value is not DataSourceType.Worksheet. ", "And so this property is not actual. See BaseChartValue.DataSourceType property summary."}));
        }

        // A fresh collection replaces the old one rather than clearing it, so previously held
        // cells are dropped before the new cell is added.
        setAsCells(new ChartCellCollection(this));
        getAsCells().add(value);
    }

    @Override
    public final String getCellsAddressInWorkbook() {
        // Non-worksheet sources return an empty string instead of throwing as the typed accessors
        // do.
        if (getDataSourceType() == 0) {
            return getAsCells().getCellsAddress();
        } else {
            return "";
        }
    }


    StringChartValue(v5 parent, ck level, boolean isNew) {
        super(parent, level, isNew);
    }
}
