/*
 * Keeps an ordered, modifiable list of TextChar objects and derives layout metrics from it: summed
 * or largest measured widths and heights, the largest font ascent, and the joined text. These
 * metrics call getPath on each element, so the first call measures every character not yet
 * measured. The Object-typed methods meet ICollection2 by casting to TextChar and delegating to
 * the typed ones.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class TextCharList implements ICollection2
{
    private GenericList<TextChar> items;
    
    public TextCharList() {
        this.items = new GenericList<TextChar>();
    }
    
    public void add(final TextChar value) {
        this.items.add(value);
    }
    
    public void addAll(final TextChar[] items) {
        for (final TextChar item : items) {
            this.add(item);
        }
    }
    
    public void clear() {
        this.items.clear();
    }
    
    public boolean contains(final TextChar item) {
        return this.items.containsItem(item);
    }
    
    public void copyTo(final TextChar[] array, final int arrayIndex) {
        this.items.copyToTArray(array, arrayIndex);
    }
    
    public boolean remove(final TextChar item) {
        return this.items.removeItem(item);
    }
    
    public int size() {
        return this.items.size();
    }
    
    public boolean isReadOnly() {
        return false;
    }
    
    public TextChar get(final int index) {
        return this.items.get_Item(index);
    }
    
    public void set(final int index, final TextChar value) {
        this.items.set_Item(index, value);
    }
    
    /**
     * Each character adds its measured width plus its own size, the same step TextLayout2 advances
     * by when it is not fitting to an area. Example: three characters of width 10 and size 5 give
     * 45; an empty list gives 0.
     */
    public float getTotalWidth() {
        float width = 0.0f;
        for (final TextChar item : this.items) {
            width += item.getPath().getWidth() + item.getSize();
        }
        return width;
    }
    
    public float getTotalHeight() {
        float height = 0.0f;
        for (final TextChar item : this.items) {
            height += item.getPath().getHeight() + item.getSize();
        }
        return height;
    }
    
    /**
     * Reads the font ascent, not the measured path, and starts from 0, so an empty list or fonts
     * with only negative ascents give 0.
     */
    public float getMaxAscent() {
        float ascent = 0.0f;
        for (final TextChar item : this.items) {
            ascent = Math.max(ascent, item.getFont().getAscent());
        }
        return ascent;
    }
    
    public float getMaxWidth() {
        float width = 0.0f;
        for (final TextChar item : this.items) {
            width = Math.max(width, item.getPath().getWidth());
        }
        return width;
    }
    
    public IEnumerator2<TextChar> iterator() {
        return this.items.iterator();
    }
    
    public CellIterator enumerate() {
        return this.iterator();
    }
    
    public String getText() {
        // The builder is sized to the element count, which equals the text length when each
        // element holds one char, as createChars produces.
        final TextBuilder2 text = new TextBuilder2(this.items.size());
        for (final TextChar item : this.items) {
            text.append(item.getText());
        }
        return text.toString();
    }
    
    /**
     * An argument that is not a TextChar makes the cast throw ClassCastException instead of
     * returning false.
     */
    public boolean removeItem(final Object item) {
        return this.remove((TextChar)item);
    }
    
    public void copyToTArray(final Object[] array, final int arrayIndex) {
        this.copyTo((TextChar[])array, arrayIndex);
    }
    
    public boolean containsItem(final Object item) {
        return this.contains((TextChar)item);
    }
    
    public void addItem(final Object item) {
        this.add((TextChar)item);
    }
}
