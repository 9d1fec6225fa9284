/*
 * Abstract asynchronous task. schedule wraps execute in a DeferredOperation started through
 * AsyncCompletion.begin, and enqueue hands an operation to AsyncCompletion.end for this task. A
 * separate list of child tasks can be added to, removed from and tested, but scheduling does not
 * use it.
 */
package com.belvovio.signature.internal.c.a.b.internal.xslt;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.api.base.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.core.api.base.internal.async.DeferredOperation;

import java.util.ArrayList;
import java.util.List;

public abstract class XsltTask extends AsyncBase {
    private final List<XsltTask> children;

    public XsltTask() {
        children = new ArrayList<>();
    }

    public abstract void execute(Object state, XsltNamedNode entity);

    public final AsyncOperation schedule(
            final Object state,
            final XsltNamedNode entity,
            final AsyncAction callback,
            Object extra
    ) {
        // The anonymous operation captures state and entity and passes them to execute when run is
        // called; the task, callback and extra go to DeferredOperation.
        return AsyncCompletion.begin(new DeferredOperation(this, callback, extra) {
            @Override
            public void run() {
                XsltTask.this.execute(state, entity);
            }
        });
    }

    public final void enqueue(AsyncOperation operation) {
        AsyncCompletion.end(this, operation);
    }

    public void addChild(XsltTask child) {
        this.children.add(child);
    }

    public boolean hasChildren() {
        return this.children.size() > 0;
    }

    /**
     * Removes only the first equal entry, so a child added twice needs two calls to remove.
     */
    public void removeChild(XsltTask child) {
        this.children.remove(child);
    }
}
