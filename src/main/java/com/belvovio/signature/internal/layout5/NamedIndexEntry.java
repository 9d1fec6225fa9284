/*
 * Visitor that stores a fixed name and index as an entry value on each ScopedStyleMap it visits.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NamedIndexEntry extends ElementVisitor4 {
    private String name;
    private int index;

    NamedIndexEntry(String name, int index) {
        // The name is checked before it is stored, while the index may be any int.
        StringUtil2.checkNotNull(name);
        this.name = name;
        this.index = index;
    }

    @Override
    final void visit(ScopedStyleMap style) {
        style.setEntryValue(this.name, this.index);
    }
}
