/*
 * Keeps one VerticalAlignValue per open element frame. push adds an entry for every frame and pop
 * removes the latest, so the two calls must be paired in nesting order. An inherited frame pushes
 * a null value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class VerticalAlignStack {
    private Stack2<VerticalAlignValue> stack = new Stack2<>();

    VerticalAlignStack() {
    }

    final VerticalAlignValue peek() {
        return this.stack.peek();
    }

    final void push(ElementFrame frame) {
        ItemSet verticalAlign = null;
        StyledElementWriter style;
        if (!frame.inherited) {
            // Only a vertical-align entry of type StyledElementWriter counts; any other type is
            // treated as absent.
            if ((style = ObjectUtil.cast(frame.snapshot().get("vertical-align"), StyledElementWriter.class)) != null) {
                verticalAlign = style.getValue();
            }

            // Fall back to the enclosing element's value.
            if (verticalAlign == null && this.stack.size() > 0) {
                verticalAlign = this.stack.peek().getVerticalAlign();
            }
        }

        this.stack.push(new VerticalAlignValue(verticalAlign));
    }

    final void pop() {
        this.stack.pop();
    }
}
