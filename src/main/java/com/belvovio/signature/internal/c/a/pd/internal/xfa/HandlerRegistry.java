package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

/**
 * A generic handler registry that can be used to hold a number of objects indexed by their string name.
 */
public class HandlerRegistry {
    /**
     * Each name maps to a stack, so a later handler shadows earlier ones for that name. Nothing
     * ever pops, so shadowed handlers stay stored.
     */
    private Dictionary2<String, Stack2<ValueNode>> handlers = new Dictionary2<>();

    /**
     * Add a handler instance to the registry.
     *
     * @param name The name of the item.
     * @param handler The item being placed in the registry.
     */
    public void addHandler(String name, ValueNode handler) {
        // Null or empty names are ignored without error, so such handlers are never stored.
        if (StringHelper.isNullOrEmpty(name)) {
            return;
        }

        // One-element holder receives the out value from tryGetValue; it is read only when found
        // is true.
        Stack2[] stackHolder = { null };
        boolean found = handlers.tryGetValue(name, stackHolder);
        Stack2 stack = stackHolder[0];
        if (found) {
            stack.push(handler);
        } else {
            Stack2 newStack = new Stack2<>();
            newStack.push(handler);
            handlers.set_Item(name, newStack);
        }
    }

    /**
     * Retrieve a particular handler instance.
     *
     * @param name The name of the item to retrieve.
     * @return The most recently added handler item for the name.
     */
    public ValueNode getHandler(String name) {
        if (StringHelper.isNullOrEmpty(name)) {
            return null;
        }

        // Only the top of the stack is returned. Earlier handlers for the same name are never
        // reachable through this method.
        return handlers.get_Item(name).peek();
    }
}
