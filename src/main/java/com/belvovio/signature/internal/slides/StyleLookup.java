/*
 * Wraps a styles table, rejecting a null table at construction. It exposes the table together with
 * its shape and paragraph dictionaries, which are keyed by name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class StyleLookup
{
    private final StyleLookupTable table;

    public StyleLookup(StyleLookupTable stylesContext)
    {
        if (stylesContext == null)
        {
            throw new ArgumentNullException("stylesContext");
        }

        table = stylesContext;
    }

    public final StyleLookupTable getStyles()
    {
        return table;
    }

    public final Dictionary<String, Shape> getShapes()
    {
        return table.getShapesByName();
    }

    public final Dictionary<String, Paragraph> getParagraphs()
    {
        return table.getParagraphsByName();
    }
}
