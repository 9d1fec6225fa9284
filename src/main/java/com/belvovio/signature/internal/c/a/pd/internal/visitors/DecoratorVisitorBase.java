/*
 * Wraps a listener processor so that, for each node, this visitor's hooks run around forwarding
 * the same traversal context to the listener. This lets chained visitors see every node in the
 * same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.visitors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;

public abstract class DecoratorVisitorBase extends NodeDispatcher implements TreeVisitor {
    /**
     * When this is null, only this visitor's hooks run.
     */
    private NodeProcessor listener;

    @Override
    public TreeVisitor setListener(NodeProcessor listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Left empty, so no before or after work happens here.
     */
    @Override
    public void startElement(Element walker) {
    }

    @Override
    public void endElement(Element walker) {
    }

    @Override
    public void processText(Text element) {
        startText(element);
        if (listener != null)
            listener.dispatch(getContext());
        endText(element);
    }

    @Override
    public void processElement(Element element) {
        // The result is not checked, and no children are walked here. Descending into the element
        // is left to the listener's own dispatch.
        shouldProcess(element);
        if (listener != null)
            listener.dispatch(getContext());
        finishElement(element);
    }
}
