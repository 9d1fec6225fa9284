/*
 * Keeps a node's named string attributes as an ordered list of PdfAttribute entries, and every
 * lookup goes through one linear, option-based name comparison. Setting a name that already
 * matches overwrites that entry's value in place, so the list holds at most one entry per matching
 * name. Reading a missing name throws, while removing one does nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class AttributeMap implements GenericList2<PdfAttribute> {

    private Node2 owner;

    private GenericList<PdfAttribute> entries;

    public AttributeMap(Node2 owner) {
        this.owner = owner;
        entries = new GenericList<PdfAttribute>();
    }

    public boolean containsKey(String name) {
        return indexOf(name) != -1;
    }

    /**
     * Appends a new entry only when no entry matches; otherwise the first match keeps its position
     * and takes the new value.
     */
    public void set(String name, String value) {
        int index = indexOf(name);
        if (index == -1) {
            PdfAttribute entry = new PdfAttribute(name, value);
            entries.addItem(entry);
        } else {
            entries.get_Item(index).setValue(value);
        }
    }

    public String get(String name) {
        int index = indexOf(name);
        if (index == -1) {
            // Throws instead of returning null, so a caller that may miss a name should check
            // containsKey first.
            throw new KeyNotFoundException(name);
        } else {
            return entries.get_Item(index).getValue();
        }
    }

    public void assign(String name, String value) {
        set(name, value);
    }

    public void remove(String name) {
        int index = indexOf(name);
        if (index != -1) {
            entries.removeAt(index);
        }
    }

    public int count() {
        return entries.size();
    }

    @Override
    public IEnumerator2<PdfAttribute> iterator() {
        return entries.iterator();
    }

    /**
     * Scans from the front and returns the first index whose name matches under the comparison
     * options, or -1; the cost grows with the entry count.
     */
    private int indexOf(String name) {
        int n = count();
        for (int i = 0; i < n; ++i) {
            if (StringHelper.equalsWithOptions(entries.get_Item(i).getName(), name, (short) 5)) {
                return i;
            }
        }
        return -1;
    }
}
