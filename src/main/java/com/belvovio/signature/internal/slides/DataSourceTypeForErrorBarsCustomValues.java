/*
 * Stores the data source type for each of the four custom error bar value sets (X and Y, minus and
 * plus), each in its own IntHolder. Every setter accepts only 0 or 2 and throws
 * InvalidOperationException for anything else, such as 1 or -1; the getters return whatever the
 * holder holds. The package-private holder getters give other code direct access to the same
 * holders.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public class DataSourceTypeForErrorBarsCustomValues implements IDataSourceTypeForErrorBarsCustomValues {

    /**
     * Each holder is written by its public setter after the 0-or-2 check, and can also be reached
     * through its holder getter below.
     */
    private IntHolder xMinusType = new IntHolder();
    private IntHolder xPlusType = new IntHolder();
    private IntHolder yMinusType = new IntHolder();
    private IntHolder yPlusType = new IntHolder();

    @Override
    public final int getDataSourceTypeForXMinusValues() {
        return xMinusType.getValue();
    }

    @Override
    public final void setDataSourceTypeForXMinusValues(int value) {
        // The test rejects every value except 0 and 2; for example, 1 fails both comparisons and
        // throws before the holder changes.
        if (value != 0 && value != 2) {
            throw new InvalidOperationException(StringHelper.concat(new String[]{"DataSourceTypeForXMinus can be ",
                    "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"}));
        }

        xMinusType.setValue(value);
    }

    @Override
    public final int getDataSourceTypeForXPlusValues() {
        return xPlusType.getValue();
    }

    @Override
    public final void setDataSourceTypeForXPlusValues(int value) {
        if (value != 0 && value != 2) {
            throw new InvalidOperationException(StringHelper.concat(new String[]{"DataSourceTypeForXPlus can be ",
                    "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"}));
        }

        xPlusType.setValue(value);
    }

    @Override
    public final int getDataSourceTypeForYMinusValues() {
        return yMinusType.getValue();
    }

    @Override
    public final void setDataSourceTypeForYMinusValues(int value) {
        if (value != 0 && value != 2) {
            throw new InvalidOperationException(StringHelper.concat(new String[]{"DataSourceTypeForYMinus can be ",
                    "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"}));
        }

        yMinusType.setValue(value);
    }

    @Override
    public final int getDataSourceTypeForYPlusValues() {
        return yPlusType.getValue();
    }

    @Override
    public final void setDataSourceTypeForYPlusValues(int value) {
        if (value != 0 && value != 2) {
            throw new InvalidOperationException(StringHelper.concat(new String[]{"DataSourceTypeForYPlus can be ",
                    "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"}));
        }

        yPlusType.setValue(value);
    }

    /**
     * These return the live holders rather than their values, so a value written through a holder
     * is seen by the public getter and skips the 0-or-2 check.
     */
    final IntHolder getXMinusHolder() {
        return xMinusType;
    }

    final IntHolder getXPlusHolder() {
        return xPlusType;
    }

    final IntHolder getYMinusHolder() {
        return yMinusType;
    }

    final IntHolder getYPlusHolder() {
        return yPlusType;
    }
}
