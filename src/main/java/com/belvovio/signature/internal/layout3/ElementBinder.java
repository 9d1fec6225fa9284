/*
 * Binds a node through the base binder and then, only when the command passed in is null, applies
 * the stored run format's properties to the result using the binder's registry.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.binding.NodeBinderBase;
import com.belvovio.signature.internal.c.a.s.internal.context.BindingContext;
import com.belvovio.signature.internal.c.a.s.internal.model.RunFormat;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class ElementBinder extends NodeBinderBase {
    private RunFormat sourceNode;

    public ElementBinder(RunFormat node, BindingContext context) {
        super(context);
        sourceNode = node;
    }

    @Override
    public Node2 applyCommand(Node2 command) {
        Node2 result = super.applyCommand(command);
        // A non-null command returns the base binder's result unchanged by the run format.
        if (command == null)
            RunPropertyApplier.applyProperties(result, sourceNode, getRegistry());
        return result;
    }
}
