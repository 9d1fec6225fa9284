/*
 * Holds a rectangle copied from the one passed to the constructor, plus a list of TextBlock items
 * and a list of integer indices, and visits as one content element. dispose disposes every item
 * and releases both lists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class TextFrame implements ContentElement
{
    public TextFrame(Rectangle2 rect)
    {
        applyTo(rect.getBounds());
    }

    private GenericList<TextBlock> items = new GenericList<TextBlock>();
    private GenericList<Integer> indices = new GenericList<Integer>();

    /**
     * Never reassigned: applyTo writes into this instance, so getSettings keeps returning the same
     * object.
     */
    private Rectangle2 settings = new Rectangle2();

    public GenericList<TextBlock> getItems()
    {
        return items;
    }

    public GenericList<Integer> getIndices()
    {
        return indices;
    }

    public Rectangle2 getSettings()
    {
        return settings;
    }

    /**
     * Copies the given rectangle into the frame settings.
     *
     * @param value source rectangle
     */
    public void applyTo(Rectangle2 value)
    {
        value.copyTo(settings);
    }

    public void accept(ContentVisitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * The null check on items makes a second call return early. Both lists are cleared and set to
     * null, so their getters return null afterwards.
     */
    public void dispose()
    {
        if (items == null)
            return;

        indices.clear();
        indices = null;

        for (ContentElement item : items)
            item.dispose();

        items.clear();
        items = null;
    }

}
