/*
 * DomBuilder pairs a token source with a DomContext that tracks where nodes are inserted into a
 * MarkdownDocument. The context keeps a stack of ElementHandler frames whose top element receives
 * appended nodes. Its bottom frame is a NodeFrameSource on the document's first body element. A
 * separate list, current, holds a snapshot of the stack that rebuild fills. exitElement then moves
 * frames from that list back onto the stack one at a time. Disposal drops the source and context
 * references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder3;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.NodeFrameSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.RootElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownDocument;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ElementList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class DomBuilder extends TreeWriter {
    private TokenSource source;
    private DomContext context;
    private final ParserState.CompositeState state;
    private byte mode;
    private GenericList<String> names;

    public DomBuilder(TokenSource source) {
        // With no document supplied, a fresh one is built with a root holding head and body
        // children.
        this(source, DomContext.createDocument());
    }

    public DomBuilder(TokenSource source, MarkdownDocument document2) {
        this.state = new ParserState.CompositeState();
        this.source = source;
        this.context = new DomContext(document2);
        this.setNames(new GenericList<String>());
    }

    public final byte getMode() {
        return mode;
    }

    public final void setMode(byte value) {
        mode = value;
    }

    public final GenericList<String> getNames() {
        return names;
    }

    private void setNames(GenericList<String> value) {
        names = value;
    }

    public final DomContext getContext() {
        return context;
    }

    public final MarkdownDocument getDocument() {
        return context.getDocument();
    }

    public final TokenSource getSource() {
        return source;
    }

    public final ParserState.CompositeState getState() {
        return state;
    }

    /**
     * The references are cleared only for explicit disposal (disposing true), and the base class
     * is always called afterwards.
     */
    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            this.source = null;
            this.context = null;
        }
        super.dispose(disposing);
    }

    /**
     * Frames on the stack decide the insertion point. Nodes added by appendNode go under the
     * element of the topmost frame.
     */
    public static class DomContext {
        private final MarkdownDocument document;
        private ElementList<ElementHandler> current;
        private Stack2<ElementHandler> stack;

        public static MarkdownDocument createDocument() {
            MarkdownDocument document2 = new MarkdownDocument();
            Element rootElement = document2.createElement(MarkdownElement.MARKDOWN.getName());
            rootElement.appendChild(document2.createElement(MarkdownElement.HEAD.getName()));
            rootElement.appendChild(document2.createElement(MarkdownElement.BODY.getName()));
            document2.appendChild(rootElement);
            return document2;
        }

        public DomContext(MarkdownDocument document2) {
            this.stack = new Stack2<ElementHandler>();
            this.document = document2;
            // This frame is what popUntilBlock stops at, so the stack never empties through that
            // method. If it is removed with pop, later peeks have nothing to read.
            this.stack.push(new NodeFrameSource(document2.getFirstBodyElement()));
            this.setCurrent(new ElementList<ElementHandler>());
        }

        public final ElementList<ElementHandler> getCurrent() {
            return current;
        }

        private void setCurrent(ElementList<ElementHandler> value) {
            current = value;
        }

        public final MarkdownDocument getDocument() {
            return document;
        }

        public final RootElement getRoot() {
            return (RootElement) document.getDocumentElement();
        }

        /**
         * This requires a non-empty stack.
         */
        public final Element getCurrentElement() {
            return stack.peek().getElement();
        }

        /**
         * This requires current to be non-empty, which isEmpty checks.
         */
        public final ElementHandler getCurrentFrame() {
            return (ElementHandler) getCurrent().first().getValue();
        }

        public final boolean isEmpty() {
            return getCurrent().size() == 0;
        }

        public final ElementHandler peek() {
            return stack.peek();
        }

        public final MarkdownElement createElement(String tagName) {
            return (MarkdownElement) document.createElement(tagName);
        }

        public final Text createTextNode(String content) {
            return document.createTextNode(content);
        }

        /**
         * This creates the element and then follows appendFrame, so it both attaches the element
         * and makes it the new insertion point.
         */
        public final void appendTag(TagName token) {
            pushElement(createElement(token.getName()));
        }

        /**
         * The element is attached but not pushed, so later appends still go to the enclosing
         * element.
         */
        public final Element openElement(TagName token) {
            MarkdownElement el = createElement(token.getName());
            appendNode(el);
            return el;
        }

        public final void pushElement(Element element) {
            appendFrame(new ElementHandler(element));
        }

        public final void appendNode(Node node) {
            getCurrentElement().appendChild(node);
        }

        public final void appendText(String value) {
            appendNode(createTextNode(value));
        }

        /**
         * The element is attached under the current top before its frame is pushed. Attaching
         * after the push would make the element its own parent.
         */
        public final void appendFrame(ElementHandler frame) {
            getCurrentElement().appendChild(frame.getElement());
            stack.push(frame);
        }

        /**
         * Unlike appendFrame, this pushes without touching the DOM. It is for frames whose element
         * is already placed.
         */
        public final void pushFrame(ElementHandler frame) {
            stack.push(frame);
        }

        public final void clearCurrent() {
            getCurrent().clear();
        }

        public final void pop() {
            stack.pop();
        }

        /**
         * Pops every frame above the nearest NodeFrameSource, and leaves that frame in place.
         */
        public final void popUntilBlock() {
            while (!TypeConverter.isInstance(peek(), NodeFrameSource.class)) {
                stack.pop();
            }
        }

        /**
         * This reuses a snapshot frame without re-attaching its element. It requires current to be
         * non-empty.
         */
        public final void exitElement() {
            stack.push(getCurrent().first().getValue());
            getCurrent().removeFirst();
        }

        /**
         * This replaces current with every stack entry in the stack iterator's order.
         */
        public final void rebuild() {
            getCurrent().clear();
            Iterator<ElementHandler> i = stack.iterator();
            try {
                while (i.hasNext()) {
                    ElementHandler entry = i.next();
                    getCurrent().add(entry);
                }
            } finally {
                // The iterator is disposed in a finally block, so the cleanup also runs if an add
                // throws.
                if (TypeConverter.isInstance(i, Disposable.class)) {
                    ((Disposable) i).dispose();
                }
            }
            // The first entry the iteration produced is dropped from the snapshot, while the stack
            // itself stays unchanged.
            getCurrent().removeFirst();
        }
    }
}
