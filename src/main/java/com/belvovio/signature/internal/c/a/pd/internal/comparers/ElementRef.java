/*
 * Points to one graphic element by position: a line index into the parent LineBuilder and an item
 * index within that line. getItem and setItem go through the parent on every call, so the
 * reference follows whatever currently sits in that slot. Equality and hash use the parent by
 * identity plus both indices, which lets containment checks in ElementList2 match references to
 * the same slot. The validity checks tell whether the indices still fall inside the parent's
 * current lines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class ElementRef {
    private static final int NO_INDEX = -1;
    private int listIndex;
    private int itemIndex;
    private LineBuilder parent;

    /**
     * A null parent throws ArgumentException3 naming "parent"; the indices are not range-checked
     * here, and isItemValid reports stale ones later.
     */
    public ElementRef(final int listIndex, final int itemIndex, final LineBuilder parent) {
        this.listIndex = -1;
        this.itemIndex = -1;
        if (parent == null) {
            throw new ArgumentException3("parent");
        }
        this.listIndex = listIndex;
        this.itemIndex = itemIndex;
        this.parent = parent;
    }

    /**
     * Puts a new EmptyTextGrouping into this slot of the parent line, then calls refreshAncestors
     * on that new item.
     */
    public void resetContent() {
        this.setItem(new EmptyTextGrouping());
        this.getItem().refreshAncestors();
    }

    /**
     * Acts only when the item is non-null and has a container holding zero elements; such an item
     * is replaced through resetContent.
     */
    public void refreshIfEmpty() {
        final GraphicElement2 et = this.getItem();
        if (et != null) {
            final NodeGroup container = et.getContainer();
            if (container != null && container.countElements() == 0) {
                this.resetContent();
            }
        }
    }

    public boolean isItemValid() {
        // The line index is checked first, and short-circuiting means getLine is only called with
        // an index inside lineCount.
        return this.isListValid() && this.itemIndex >= 0 && this.itemIndex < this.parent.getLine(this.listIndex).size();
    }

    public boolean isListValid() {
        return this.listIndex >= 0 && this.listIndex < this.parent.lineCount();
    }

    /**
     * No bounds check here; when the indices may be stale, call isItemValid first.
     */
    public GraphicElement2 getItem() {
        return (GraphicElement2) this.parent.getLine(this.listIndex).get(this.itemIndex);
    }

    public void setItem(final GraphicElement2 value) {
        this.parent.getLine(this.listIndex).set(this.itemIndex, value);
    }

    public PlacementLine getSiblings() {
        return new PlacementLine(this.parent.getLine(this.listIndex));
    }

    @Override
    public boolean equals(final Object other) {
        // The parent is compared by reference, not by equals, so references to the same indices in
        // different LineBuilders are unequal.
        if (other == null || ObjectHelper.isEqual(TypeConverter.cast(other, ElementRef.class), null)) {
            return false;
        }
        final ElementRef o = TypeConverter.cast(other, ElementRef.class);
        return o != null && (this.parent == o.parent && this.getListIndex() == o.getListIndex()) && this.getItemIndex() == o.getItemIndex();
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal references share the same parent object and the same
        // two indices.
        return IntParser.hash(this.getListIndex()) ^ IntParser.hash(this.getItemIndex()) ^ this.parent.hashCode();
    }

    public static boolean equalsNullSafe(final ElementRef left, final ElementRef right) {
        // Two nulls are equal; a null and a non-null reference are not.
        return (left == null) ? (right == null) : left.equals(right);
    }

    public static boolean notEqual(final ElementRef left, final ElementRef right) {
        return !equalsNullSafe(left, right);
    }

    public int getListIndex() {
        return this.listIndex;
    }

    public int getItemIndex() {
        return this.itemIndex;
    }
}
