/*
 * Adds each item of a markup list to a text frame as a paragraph, handing the conversion of each
 * paragraph to ParagraphConverter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextParagraph2;

class ListElementRenderer
{
    public static void addListItems(TextFrame frame, FontNames fontNames, ListElement2 listElement, ListStyleElement listStyle, int index, StyleLookupTable styleTable, NamedIndex namedIndex)
    {
        if (frame == null)
        {
            throw new ArgumentNullException("textFrame");
        }

        if (listElement == null)
        {
            throw new ArgumentNullException("listElementData");
        }

        // Items are added in list order, all with the same list style, index, style table and
        // named index; listStyle itself is not checked for null.
        for (TextParagraph2 paragraph : listElement.getListItems())
        {
            ParagraphConverter.addParagraph(frame, fontNames, paragraph, listStyle, index, styleTable, namedIndex);
        }
    }
}
