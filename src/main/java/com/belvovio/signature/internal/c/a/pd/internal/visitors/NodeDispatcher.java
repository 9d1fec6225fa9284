/*
 * Base traversal processor. dispatch stores the context and routes the current node by DOM node
 * type. For elements, processElement calls shouldProcess, startElement, the child walk, endElement
 * and finishElement in that order. Each child gets its own child context and a helper created by
 * that context. Text nodes only pass through the startText and endText hooks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.visitors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public abstract class NodeDispatcher implements NodeProcessor {
    /**
     * Replaced on each dispatch and null before the first one, so the hooks may only use it during
     * a dispatch.
     */
    private TraversalContext context;

    public TraversalContext getContext() {
        return context;
    }

    private void setContext(TraversalContext context) {
        this.context = context;
    }

    public abstract boolean shouldProcess(Element element);

    public abstract void finishElement(Element element);

    public abstract void startElement(Element element);

    public abstract void endElement(Element element);

    @Override
    public void dispatch(TraversalContext context) {
        setContext(context);
        // Type 1 is an element and 3 is text. Any other node type, such as a comment, throws.
        switch (getContext().getCurrentNode2().getNodeType()) {

            case 1:
                processElement((Element) getContext().getCurrentNode2());
                break;
            case 3:
                processText((Text) getContext().getCurrentNode2());
                break;
            default:
                throw new InvalidOperationException2("wrong node type");
        }
    }

    @Override
    public boolean shouldSkip() {
        return false;
    }

    public void processElement(Element element) {

        // When shouldProcess returns false, the children and the start and end hooks are skipped,
        // but finishElement still runs.
        if (shouldProcess(element)) {
            startElement(element);
            // firstChild moves the shared walker down. Each iteration dispatches the walker's
            // current node in a child context, and nextSibling advances the walker until it
            // returns null.
            if (getContext().getWalker().firstChild() != null) {
                do {
                    TraversalContext next = getContext().createChild(getContext().getWalker());
                    next.createHelper().dispatch(next);
                } while (getContext().getWalker().nextSibling() != null);
                // Moves the walker back up to this element, so the caller's own nextSibling loop
                // continues at the right level.
                getContext().getWalker().parentNode();
            }
            endElement(element);
        }
        finishElement(element);
    }

    public void processText(Text element) {
        startText(element);
        endText(element);
    }

    public void endText(Text element) {
    }

    public void startText(Text element) {
    }
}
