/*
 * Holds ExternalResource items in insertion order; add appends through ListUtil.add, and
 * getElements returns the stored list itself rather than a copy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ElementList4 {
    private ArrayList<ExternalResource> elements = new ArrayList<>();

    final void add(ExternalResource element) {
        ListUtil.add(this.elements, element);
    }

    final ArrayList<ExternalResource> getElements() {
        return this.elements;
    }
}
