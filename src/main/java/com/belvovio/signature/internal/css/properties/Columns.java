/*
 * Expands the columns shorthand into column-width and column-count by passing its terms to
 * setProperty.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.shaded.lib.core.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList;

public class Columns extends PropertyConverter
{
    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "columns";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COLUMNS;
    }


    /**
    * Write the given expression using the provided handler.
    */
    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue term, boolean important)
    {
        // A single term, one with no operand after it, is sent only to column-width, and
        // column-count is not set in that case.
        if (term.getOperand() == null)
        {
            setProperty(handler, "column-width", term, important);
        }
        else
        {
            // With two or more terms, the first goes to column-width and the second to
            // column-count, by position and without checking their types; for example, with a
            // chain of three terms the third is not passed on.
            ItemList terms = CssValue.detachChain(term);
            this.setProperty(handler, "column-width", ((TermValue)terms.get_Item(0)), important);
            this.setProperty(handler, "column-count", ((TermValue)terms.get_Item(1)), important);
        }
    }

}
