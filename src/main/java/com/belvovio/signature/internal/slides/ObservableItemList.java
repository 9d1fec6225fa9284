/*
 * Keeps an ordered list of font family names tied to an owner, whose name it reports as its own.
 * Adding moves an identical instance already in the list to the end instead of storing it twice,
 * and addAll merges another list one item at a time. dispose empties the list and drops it, so it
 * has to be the last call on the object.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class ObservableItemList implements IDisposable {
    private FontFamilyName owner = null;
    private List<FontFamilyName> items = null;

    ObservableItemList(FontFamilyName owner, FontFamilyName font) {
        this.owner = owner;
        this.items = new List<FontFamilyName>();
        this.add(font);
    }

    final void add(FontFamilyName font) {
        this.addUnique(font, true);
    }

    /**
     * Duplicates are found by reference identity, not equals. Scanning backwards and removing the
     * match before appending moves a repeated font to the end, e.g. [A, B] plus A gives [B, A].
     * With isUnique false the font is appended even if present.
     */
    final void addUnique(FontFamilyName font, boolean isUnique) {
        if (font == null) {
            return;
        }

        if (isUnique) {
            for (int i = this.items.size(); i-- > 0; ) {
                if (font == this.items.get_Item(i)) {
                    this.items.removeAt(i);
                    break;
                }
            }
        }

        this.items.addItem(font);
    }

    final void addAll(ObservableItemList itemList, boolean isUnique) {
        if (itemList == null) {
            return;
        }

        // The iterator is disposed in the finally block when it implements IDisposable, even if a
        // cast or an add throws.
        Iterator iterator = itemList.items.iterator();
        try {
            while (iterator.hasNext()) {
                this.addUnique((FontFamilyName) iterator.next(), isUnique);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final void dispose() {
        this.items.clear();
        this.items = null;
    }

    public final String getName() {
        return this.owner.getName();
    }

    final List<FontFamilyName> getItems() {
        return this.items;
    }
}
