/*
 * Routes one PendingAction along the chain of a target node and its ancestors. The constructor
 * records each node in that chain that has a listener for the event, nearest first. isRouted then
 * runs phase 1 from the outermost recorded node inward and phase 0 from the target outward, as
 * mode selects. A shared stopped flag, set through stop, ends routing after the current
 * subscriber.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.visitor.Visitable;

import java.util.Iterator;

public class EventRouter {
    private final PendingAction event;
    private final XmlNode target;
    private final List<XmlNode> matches;
    private boolean stopped;
    private boolean completed;
    private final int mode;

    public EventRouter(XmlNode target, PendingAction event, int mode) {
        matches = new List<XmlNode>();
        if (target == null) {
            throw new ArgumentNullException("target");
        }
        if (event == null) {
            throw new ArgumentNullException("event");
        }
        this.target = target;
        this.event = event;
        this.mode = mode;
        // collect runs only here, so listeners added to nodes later are not seen by this router.
        collect();
    }

    public final void stop() {
        stopped = true;
    }

    public final void complete() {
        completed = true;
    }

    public final boolean isCompleted() {
        return completed;
    }

    public final boolean isRouted() {
        // Mode 2 runs phase 1 then phase 0, mode 1 runs only phase 1, and mode 0 runs only phase
        // 0. Any other mode dispatches nothing and returns true. A false result from phase 1 skips
        // phase 0.
        if ((mode == 2 || mode == 1) && !dispatch(1)) {
            return false;
        }
        if ((mode == 2 || mode == 0) && !dispatch(0)) {
            return false;
        }
        return true;
    }

    private boolean dispatch(int phase) {
        // phase 1 walks the collected nodes from the outermost ancestor inward
        List<XmlNode> current = (phase == 1) ? new List<XmlNode>(matches) : matches;
        if (phase == 1) {
            current.reverse();
        }
        Iterator nodes = current.iterator();
        try {
            while (nodes.hasNext()) {
                XmlNode otherRoot = (XmlNode) nodes.next();
                IGenericCollection subscribers = otherRoot.selectChildren(event, phase);
                // The event's target changes only for nodes that have subscribers in this phase.
                if (subscribers.size() > 0) {
                    event.setTarget(otherRoot);
                }
                Iterator subscriberIterator = subscribers.iterator();
                try {
                    while (subscriberIterator.hasNext()) {
                        // A false result from visit means stop was called, so dispatch ends at
                        // once, and both finally blocks still dispose their iterators.
                        if (!visit((Visitable) subscriberIterator.next())) {
                            return false;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(subscriberIterator, IDisposable.class)) {
                        ((IDisposable) subscriberIterator).dispose();
                    }
                }
            }
            return true;
        } finally {
            if (TypeHelper.isInstanceOf(nodes, IDisposable.class)) {
                ((IDisposable) nodes).dispose();
            }
        }
    }

    public final boolean visit(Visitable visitable) {
        visitable.accept(event);
        // stopped is only ever set to true, so once it is set, every later visit on this router
        // returns false.
        return !stopped;
    }

    private void collect() {
        addMatching(target);
        // Walks parents until null, so matches ends up ordered as target, parent, grandparent and
        // so on up to the root.
        for (XmlNode parent = target.getParent(); parent != null; parent = parent.getParent()) {
            addMatching(parent);
        }
    }

    private void addMatching(XmlNode node) {
        if (node.hasListener(event)) {
            matches.addItem(node);
        }
    }
}
