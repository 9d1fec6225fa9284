/*
 * Handles the padding-right property for tables and cell formats. Both visitors read the first
 * component as a number through tryGetDouble and copy it into the target's right padding.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.RefDouble;

final class RightPaddingProperty extends NumericFunction
{
        
    RightPaddingProperty()
    {
        super("padding-right");
    }

    @Override
    final void visitTable(ItemSet components, Table table) throws Exception
    {
        double value;
        components.getCount();

        CssValue length = components.first();
        RefDouble result = new RefDouble(0.0);
        boolean haveDouble = this.tryGetDouble(length, result);
        value = result.get();

        // When the first component is not a number, the table's existing padding is left as it
        // was.
        if (haveDouble)
        {
            table.setRightPadding(value);
        }
    }

    @Override
    final void visitCellFormat(ItemSet components, CellFormat cellAttributes)
    {
        double value;
        components.getCount();

        CssValue length = components.first();
        RefDouble result = new RefDouble(0.0);
        boolean haveDouble = this.tryGetDouble(length, result);
        value = result.get();

        // As for tables, a value that is not a number leaves the cell's padding unchanged.
        if (haveDouble)
        {
            cellAttributes.setRightPadding(value);
        }
    }

        
}
