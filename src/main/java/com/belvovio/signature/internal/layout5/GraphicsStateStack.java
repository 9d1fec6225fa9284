/*
 * Keeps a stack of view transforms for nested graphics states, and each push derives a new entry
 * from the current top. An empty stack acts as a default transform, so callers can query or pop
 * without a matching push.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class GraphicsStateStack
{
    private Stack2<ViewTransform> stack;

    GraphicsStateStack()
    {
        this.stack = new Stack2<ViewTransform>();
    }

    final void push(GraphicsState txn)
    {
        ViewTransform gs = this.currentState().cloneWithTarget(txn);
        this.stack.push(gs);
    }

    final void pop()
    {
        if (this.stack.size() > 0)
        {
            this.stack.pop();
        }
    }

    final NodePair measureBounds(float axisX, float axisY, boolean captionRight)
    {
        ViewTransform state = currentState();
        Transform3 matrix = state.buildMatrix(axisX, axisY, captionRight);
        Transform3 inv = state.computeInverseMatrix();
        return new NodePair(matrix, inv);
    }

    final ViewTransform currentState()
    {
        // When the stack is empty, each call returns a fresh default, so changes made to it are
        // not kept.
        return this.stack.size() == 0 ? new ViewTransform() : this.stack.peek();
    }
}
