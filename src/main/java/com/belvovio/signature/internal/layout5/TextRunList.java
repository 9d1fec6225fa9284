/*
 * Keeps an ordered list of HyperlinkKey items, with a copy operation that deep-clones each item's
 * properties and a text view built from their targets.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class TextRunList implements Iterable<HyperlinkKey> {
    private ArrayList<HyperlinkKey> items = new ArrayList<HyperlinkKey>();

    final HyperlinkKey get(int i) {
        return items.get(i);
    }

    final void add(HyperlinkKey item) {
        ListUtil.add(items, item);
    }

    final TextRunList copy() {
        TextRunList list = new TextRunList();

        for (HyperlinkKey source : items) {
            HyperlinkKey copy = new HyperlinkKey();
            // The copy holds the same target reference, while its properties are deep-cloned.
            copy.target = source.target;
            AttrSet properties = source.properties;
            copy.properties = (AttrSet) properties.deepClone();

            list.add(copy);
        }

        return list;
    }

    final void clear() {
        items.clear();
    }

    @Override
    public final Iterator<HyperlinkKey> iterator() {
        return items.iterator();
    }

    final String getText() {
        StringBuilder builder = new StringBuilder();

        for (HyperlinkKey item : items) {
            // Joins the target of every item in order through ObjectUtil.append, adding no
            // separator here.
            ObjectUtil.append(builder, item.target);
        }

        return builder.toString();
    }

    final int getCount() {
        return items.size();
    }
}
