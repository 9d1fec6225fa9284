package com.belvovio.signature.internal.cache2;

import com.belvovio.signature.internal.common.ported.library.internal.array.ThreadStatic;
import com.belvovio.signature.internal.common.ported.library.internal.structures.Stack;
import com.belvovio.signature.internal.common.ported.library.system.IDisposable;

/**
 * Scope of the current context used for storing current location.
 */
public class ContextScope implements IDisposable {
    /**
     * Each thread has its own scope stack and current scope, so scopes never cross threads.
     */
    @ThreadStatic
    private static final ThreadLocal<Stack<ContextScope>> scopeStack = new ThreadLocal<>();
    @ThreadStatic
    private static final ThreadLocal<ContextScope> currentScope = new ThreadLocal<>();
    private final TreeNode node;

    /**
     * The new scope is pushed and becomes current. Scopes must be disposed on the same thread in
     * reverse order of creation, because dispose always pops the top.
     */
    public ContextScope(TreeNode node) {
        Stack<ContextScope> scopes = scopeStack.get();
        if (scopes == null) {
            scopes = new Stack<ContextScope>();
            scopeStack.set(scopes);
        }
        scopes.push(this);
        currentScope.set(this);
        this.node = node;
    }

    /**
     * Gets the node belonging to the current scope.
     *
     * @return Object of the current node.
     */
    public TreeNode getNode() {
        return node;
    }

    /**
     * Gets the current scope.
     *
     * @return Current scope.
     */
    public static ContextScope getCurrent() {
        return currentScope.get();
    }

    @Override
    public void dispose() {
        // Cleared first, so current stays null once the last scope is popped.
        currentScope.set(null);
        Stack<ContextScope> scopes = scopeStack.get();
        if (scopes != null) {
            scopes.pop();
            if (scopes.size() != 0)
                currentScope.set(scopes.peek());
        }
    }
}
