/*
 * Forms a tree of event listeners. An error passed to dispatchEvent flows depth-first to every
 * child in the order the children were added. scheduleEvent runs the same dispatch through
 * AsyncRunner, so that queueTask can later wait for it and rethrow any failure. The base
 * dispatchEvent only forwards events; subclasses override it to act on them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import java.util.ArrayList;
import java.util.List;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

public class EventNode extends ResultStackBase {

    protected final List<EventNode> children = new ArrayList<EventNode>();

    public final void addChild(EventNode child) {
        children.add(child);
    }

    /**
     * ErrorDispatcher checks this to decide between dispatching an error and throwing it, so a
     * node without children never receives errors from it.
     */
    public boolean hasChildren() {
        return children.size() > 0;
    }

    public final void removeChild(EventNode child) {
        children.remove(child);
    }

    public void dispatchEvent(final Object source, ErrorEventArgs info) {
        // Adding or removing children of this node during a dispatch makes the ArrayList iterator
        // throw ConcurrentModificationException.
        for (final EventNode child : children) {
            child.dispatchEvent(source, info);
        }
    }

    public final AsyncResult scheduleEvent(final Object source,
                                           final ErrorEventArgs info, FileMode fileError,
                                           Object asyncState) {
        return AsyncRunner.startAsync(new AsyncAction(this, fileError,
                asyncState) {
            @Override
            public void execute() {
                EventNode.this.dispatchEvent(source, info);
            }
        });
    }

    public final void queueTask(AsyncResult result) {
        AsyncRunner.waitAndRethrow(this, result);
    }

}
