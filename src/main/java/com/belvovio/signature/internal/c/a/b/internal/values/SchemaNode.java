/*
 * An abstract schema node that keeps a list of child nodes and defines an apply operation that can
 * also run deferred. schedule wraps apply in a DeferredOperation, which also carries the callback
 * and state, and starts it with AsyncCompletion.begin. dispatch passes the returned operation to
 * AsyncCompletion.end, so every schedule call should be matched by a dispatch call.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.api.base.internal.system.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.api.base.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.core.api.base.internal.threading.DeferredOperation;

import java.util.ArrayList;
import java.util.List;

public abstract class SchemaNode extends AsyncBase {
    protected final List<SchemaNode> children = new ArrayList<SchemaNode>();

    public abstract void apply(Object target, NodeAction action);

    public final AsyncOperation schedule(final Object target, final NodeAction action,
                                         AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                // target and action are captured when schedule is called, and apply runs only when
                // the deferred operation executes.
                SchemaNode.this.apply(target, action);
            }
        });
    }

    public final void dispatch(AsyncOperation op) {
        AsyncCompletion.end(this, op);
    }

    public void addChild(SchemaNode child) {
        children.add(child);
    }

    public boolean hasChildren() {
        return children.size() > 0;
    }

    public void removeChild(SchemaNode child) {
        // Removes only the first child equal to the argument and does nothing if no child matches;
        // addChild accepts duplicates.
        children.remove(child);
    }
}
