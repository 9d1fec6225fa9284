/*
 * Keeps named attributes, at most one per name, in a list that is created on the first add; every
 * reader treats a null list as empty.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Iterator;

final class PropertyCollection implements Iterable<NamedAttribute> {
    private ArrayList<NamedAttribute> items;

    /**
     * An attribute whose name is already present is ignored, so the first one added wins.
     */
    final void add(NamedAttribute attribute) {
        if (this.items == null) {
            this.items = new ArrayList<NamedAttribute>();
        }

        if (this.findByName(attribute.getName()) == null) {
            ListUtil.add(this.items, attribute);
        }

    }

    final void remove(String name) {
        StringUtil2.checkNotNull(name);
        if (this.items == null) {
            return;
        }

        NamedAttribute found;
        if ((found = this.findByName(name)) == null) {
            return;
        }

        this.items.remove(found);
    }

    @Override
    public final Iterator<NamedAttribute> iterator() {
        return (this.items == null) ? new ArrayList<NamedAttribute>().iterator() : this.items.iterator();
    }

    /**
     * Writes each attribute to the writer in list order; nothing is written when the list was
     * never created.
     */
    final void applyAll(HtmlWriter writer) {
        if (this.items == null) {
            return;
        }

        for (NamedAttribute item : this.items) {
            item.writeAttribute(writer);
        }

    }

    /**
     * An empty list is released to null rather than trimmed, so a later add creates a fresh one.
     */
    final void trimToSize() {
        if (this.items != null) {
            if (this.items.size() > 0) {
                this.items.trimToSize();
            } else {
                this.items = null;
            }
        }

    }

    final int getCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    /**
     * Linear search comparing names with StringUtil.areEqual; returns null when none matches or
     * nothing was added.
     */
    final NamedAttribute findByName(String name) {
        StringUtil2.checkNotNull(name);
        if (this.items == null)
            return null;
        for (int i = 0; i < this.items.size(); i++)
        {
            NamedAttribute namedAttribute;
            NamedAttribute item = this.items.get(i);

            if (StringUtil.areEqual((namedAttribute = item).getName(), name)) {
                return namedAttribute;
            }

        }

        return null;
    }
}
