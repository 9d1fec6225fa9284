/*
 * Keeps embedded font records keyed by font name, each built from the bytes, type, extension and
 * relationships given to add. Counting, copying and both iterators read the same map, and the
 * iterators yield the records, not the names.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.Collections.ICollection;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;

final class EmbeddedFontCollection implements IGenericCollection<EmbeddedFontData> {
    private SortedList<String, EmbeddedFontData> fonts = new SortedList<String, EmbeddedFontData>();

    @Override
    public final int size() {
        return fonts.size();
    }

    /**
     * Returns null when no record has this name.
     */
    public final EmbeddedFontData getFont(String name) {
        if (fonts.containsKey(name)) {
            return fonts.get_Item(name);
        }
        return null;
    }

    /**
     * The first record for a name wins; a later add with the same name is ignored rather than
     * replacing it.
     */
    public final void add(String name, byte[] data, String fontType, String extension, RelationshipCollection relationships) {
        if (fonts.containsKey(name)) {
            return;
        }

        fonts.addItem(name, new EmbeddedFontData(name, data, fontType, extension, relationships));
    }

    @Override
    public final void copyTo(SystemArray array, int index) {
        ((ICollection)fonts.getValues()).copyTo(array, index);
    }

    @Override
    public final boolean isSynchronized() {
        return false;
    }

    @Override
    public final Object getSyncRoot() {
        // Reports this collection as its own lock object; no locking is done here.
        return this;
    }

    @Override
    public final IGenericEnumerator<EmbeddedFontData> iterator() {
        return fonts.getValues().iterator();
    }

    @Override
    public final IGenericEnumerator<EmbeddedFontData> iteratorJava() {
        return fonts.iteratorJavaValues();
    }
}
