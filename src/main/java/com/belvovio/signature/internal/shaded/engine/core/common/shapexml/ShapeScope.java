/*
 * Keeps a per-thread stack of scopes over shape nodes. Constructing a scope pushes it and makes it
 * current for the thread, and dispose pops the top and restores the next one as current. Scopes
 * should be disposed in reverse creation order, since dispose pops the top entry whichever scope
 * it is called on.
 */
package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

import com.belvovio.signature.internal.shaded.engine.core.common.collections.PclList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

/**
 * Work scope for shape subtree
 */
public class ShapeScope implements Disposable {

    private static volatile ThreadLocal<PclList<ShapeScope>> scopeStacks = new ThreadLocal<PclList<ShapeScope>>();
    private static volatile ThreadLocal<ShapeScope> currentScope = new ThreadLocal<ShapeScope>();

    private ShapeNode node;

    public ShapeScope(ShapeNode node) {
        PclList<ShapeScope> scopes = scopeStacks.get();
        if (scopes == null) {
            scopes = new PclList<ShapeScope>();
            scopeStacks.set(scopes);
        }

        scopes.push(this);
        currentScope.set(this);

        this.node = node;
    }

    public ShapeNode getNode() { return node; }

    public static ShapeScope getCurrent() {
        return currentScope.get();
    }

    @Override
    public void dispose() {
        // Cleared first, so getCurrent returns null once the stack is empty.
        currentScope.set(null);

        PclList<ShapeScope> stack = scopeStacks.get();
        if (stack != null) {
            stack.pop();

            if (stack.size() != 0)
                currentScope.set(stack.peek());
        }
    }
}
