/*
 * Wraps a list of Double items with per-index number format codes, so one chart value can be read
 * as a plain double, as a formatted element for one index, or as text from the first item and its
 * code; setFormatCodes can swap the code list later.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

class ChartPointCache extends ValueList3
{
    private ArrayList<NumberFormatEntry> formatCodes;

    ChartPointCache(int index, ArrayList<NumberFormatEntry> formatCodes)
    {
        super(index, 4);
        this.formatCodes = formatCodes;
    }

    @Override
    final NumericValue3 getElement(int index)
    {
        // An index outside the items, or one pointing at a null item, falls back to a constant
        // built from the first value.
        if (index >= 0 && index < getItems().size() && getItems().get(index) != null)
            return new FormattedNumber(
                    getIndex(),
                    ((Double) getItems().get(index)).doubleValue(),
                    getFormatCode3(index));

        return new ConstantValue(getIndex(), getValue());
    }

    final void setFormatCodes(ArrayList<NumberFormatEntry> formatCodes)
    {
        this.formatCodes = formatCodes;
    }

    final String getFormatCode3(int index)
    {
        // Gives null when no codes are set or the list is shorter than index + 1; for example, two
        // codes and index 2 give null.
        if (formatCodes != null && formatCodes.size() > index)
        {
            return formatCodes.get(index).getFormatCode();
        }
        return null;
    }

    @Override
    final String getStringValue()
    {
        return FormattedNumber.formatNumber(getValue(), 1, getFormatCode3(0));
    }

    @Override
    final double getValue()
    {
        if (getItems().get(0) != null)
            return (Double) getItems().get(0);

        return 0;
    }

    @Override
    final boolean isComposite()
    {
        return NumberFormatUtils.hasTimeToken(getFormatCode3(0));
    }
}
