/*
 * Resolves a property value from the table column under the enclosing table cell. The property id
 * comes from the first argument, parsed as a column name, or from the environment's current column
 * when no argument is given. The column index and span come from the node's own properties when it
 * is type 75, otherwise from the nearest type-75 ancestor. The table context's column items then
 * build the value, and createLength on the stylesheet is the fallback.
 */
package com.belvovio.signature.internal.xslfo.functions;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ColumnNumberParser;
import com.belvovio.signature.internal.c.a.s.internal.fo.ColumnSet;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableCell;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableCellNode;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableItem;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * from-table-column() - get the value of a specified property in the
 * column of the enclosing fo:table-cell.<br> The format is
 * from-table-column( "property-name" ). It may only be used on
 * fo:table-cell or its descendants.
 */
public class FromTableColumnFunction extends XslFunction
{
    @Override
    public int getArgumentCount()
    {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVariableArgumentCount()
    {
        // Allows a call with no argument, which evaluate handles by reading the current column
        // from the environment.
        return true;
    }

    @Override
    public LengthValue evaluate(LengthValue[] arguments, ExpressionContext context)
    {

        AbstractFoNode start = context.getStylesheet().getContext();

        int propertyID;
        if (arguments.length == 0)
        {
            propertyID = context.getEnvironment().getCurrentColumn();
        }
        else
        {
            propertyID = ColumnNumberParser.parse(arguments[0].getText());
        }

        // -1 means no usable property id, which ends in the error at the bottom.
        if (propertyID != -1)
        {
            int index = -1;
            int span = 0;
            if (start.getFoType() == 75)
            {
                // tablecell
                index = context.getStylesheet().getProperty(76).getLineSpacing().getIntValue();
                span = context.getStylesheet().getProperty(165).getLineSpacing().getIntValue();
            }
            else
            {
                // Climbs parents until type 75 or 53; stopping at 53 means no enclosing cell was
                // found.
                do
                {
                    start = ((AbstractFoNode)start.getParent());
                }
                while (start.getFoType() != 75 && start.getFoType() != 53);
                if (start.getFoType() != 75)
                {
                    throw new ValidationValue(StringHelper.concat(new String[]{
                            "from-table-column() may only be used on ",
                            "fo:table-cell or its descendants."
                    }));
                }
                index = ((TableCellNode) start).getColumnIndex();
                span = ((TableCellNode) start).getColumnSpan();
            }
            // Columns and items are taken from the TableItem reached above, whether that is the
            // start node or its ancestor.
            FoContext foContext = ((TableItem) start).getFoContext();
            List items = foContext.getTableItems();
            ColumnSet columns = foContext.getColumns();
            // Without table items there is no column to ask, so the stylesheet builds the length
            // itself.
            if (items == null)
            {
                return context.getStylesheet().createLength(propertyID, false, true);
            }
            if (columns.contains(index))
            {
                // Column indexes are 1-based, hence index - 1 into the item list.
                TableCell cell = (TableCell) items.get_Item(index - 1);
                return cell.createValue(propertyID);
            }
            // For a spanning cell, tries each following column the span covers, stopping at the
            // first one present; index 2 with span 3 checks columns 3 and then 4.
            while (--span > 0)
            {
                if (columns.contains((index = index + 1)))
                {
                    break;
                }
            }
            // The loop can end without a hit, so the last index it reached is checked again.
            if (columns.contains(index))
            {
                TableCell cell = (TableCell) items.get_Item(index - 1);
                return cell.createValue(propertyID);
            }
            return context.getStylesheet().createLength(propertyID, false, true);
        }
        throw new ValidationValue("Incorrect parameter to from-table-column() function");
    }
}
