/*
 * A lazily created list of strings exposed through NameSet. Count, membership, iteration and
 * indexed reads all go through getItems, which creates an empty list on first use, so no member
 * sees a null backing list.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.core.engine.shared.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.core.engine.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NameSet;

public class StringList implements NameSet {
    private List<String> items;

    public final int getCount() {
        return getItems().size();
    }

    @Override
    public final boolean contains(String content) {
        return getItems().containsItem(content);
    }

    private List<String> getItems() {
        // The list is created and stored only on the first call, and later calls return that same
        // instance.
        return items != null ? items : (items = new List<String>());
    }


    @Override
    public final IGenericEnumerator<String> iterator() {
        return getItems().iterator();
    }

    public final String getItem(int index) {
        return this.getItems().get_Item(index);
    }
}
