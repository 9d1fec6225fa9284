/*
 * Thin last-in-first-out store of ElementKind records: each operation forwards straight to one
 * Stack2, and getCount reports the current depth.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

/**
 * Stack of element records.
 */
final class RecordStack {
    private Stack2<ElementKind> items = new Stack2<ElementKind>();

    final void push(ElementKind item) {
        items.push(item);
    }

    final ElementKind pop() {
        return items.pop();
    }

    final ElementKind peek() {
        return items.peek();
    }

    final int getCount() {
        return items.size();
    }
}
