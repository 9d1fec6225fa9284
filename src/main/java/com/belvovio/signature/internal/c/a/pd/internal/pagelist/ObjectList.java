package com.belvovio.signature.internal.c.a.pd.internal.pagelist;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * List of ContentGlyphOp items.
 */
public class ObjectList extends GenericList {
    /**
     * Add ContentGlyphOp to list
     * 
     * @param item - ContentGlyphOp to add.
     */
    public void add(ContentGlyphOp item) {
        super.addItem(item);
    }

    /**
     * Get ContentGlyphOp.
     * 
     * @param index - index number of ContentGlyphOp.
     *
     */
    public ContentGlyphOp getItem(int index) {
        return (ContentGlyphOp)super.get_Item(index);
    }

    /**
     * Set ContentGlyphOp.
     * 
     * @param index - index number of ContentGlyphOp.
     * @param item - ContentGlyphOp to set.
     */
    public void setItem(int index, ContentGlyphOp item) {
        super.set_Item(index, item);
    }

    /**
     * Return array of ContentGlyphOp.
     */
    public ContentGlyphOp[] toArray() {
        ContentGlyphOp[] items = new ContentGlyphOp[super.size()];
        int index = 0;
        for (CellIterator i = super.iterator(); i.hasNext();) {
            items[index++] = (ContentGlyphOp)i.next();
        }
        return items;
    }

    /**
     * Add ContentGlyphOp to list.
     */
    @Override
    public void addItem(Object item) {
        add((ContentGlyphOp)item);
    }
}
