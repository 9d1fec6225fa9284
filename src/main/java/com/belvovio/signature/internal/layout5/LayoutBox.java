/*
 * A layout box with a nesting level, visibility, a flag, optional width and height, and a list of
 * Copyable items. Width and height start at -1.0; their setters also set widthSet and heightSet,
 * so callers can tell an explicit value from the default. copy clones every field and then
 * deep-copies the items by calling copy on each one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class LayoutBox implements Cloneable
{
    private int level;
    private double height = -1.0;
    private ArrayList<Copyable> items = new ArrayList<Copyable>();
    private boolean visible = true;
    private double width = -1.0;
    private boolean widthSet = false;
    private boolean heightSet = false;
    private boolean flagged = false;
    
    final void addItem(final Copyable item)
    {
        // Null items are ignored, so the list never holds null.
        if (item == null)
        {
            return;
        }
        ListUtil.add(items, item);
    }
    
    final LayoutBox copy()
    {
        // The clone at first shares the same items list, so the list is replaced below to keep the
        // two boxes independent.
        LayoutBox box = (LayoutBox)memberwiseClone();
        if (items != null)
        {
            // Deep copy of the items
            box.items = new ArrayList<Copyable>();
            for (Copyable item : items)
            {
                ListUtil.add(box.items, item.copy());
            }
        }
        return box;
    }
    
    final ArrayList<Copyable> getItems()
    {
        return items;
    }
    
    final double getWidth()
    {
        return width;
    }
    
    final void setWidth(final double width)
    {
        this.width = width;
        widthSet = true;
    }
    
    final double getHeight()
    {
        return height;
    }
    
    final void setHeight(final double height)
    {
        this.height = height;
        heightSet = true;
    }
    
    final boolean isVisible()
    {
        return visible;
    }
    
    final void setVisible(final boolean visible)
    {
        this.visible = visible;
    }
    
    final int getLevel()
    {
        return level;
    }
    
    final void setLevel(final int level)
    {
        this.level = level;
    }
    
    final boolean isWidthSet()
    {
        return widthSet;
    }
    
    final boolean isHeightSet()
    {
        return heightSet;
    }
    
    final boolean isFlagged()
    {
        return flagged;
    }
    
    final void setFlagged(final boolean flagged)
    {
        this.flagged = flagged;
    }
    
    private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // LayoutBox implements Cloneable, so this exception is only rethrown as an unchecked
            // one.
            throw new IllegalStateException(ex);
        }
    }
}
