/*
 * Gathers character data into a TextBuffer that is created on first use and added as a child node
 * when another node arrives or the element finishes. Pending text and type-10 nodes are tracked
 * from currentSource. When any other node is added, the context handler receives this element,
 * currentSource and the new node, and the pending run is then ended by releaseSource. When
 * flushed, a buffer is handed to this element if its type is 3. Otherwise it goes to the first
 * type-3 node found by climbing parents from nextSource.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.elements2.TagInfo;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;

public abstract class AbstractTextElement extends FoElement {
    /**
     * Created by the first addCharacters call and set back to null by flushBuffer, so each run of
     * characters between nodes gets its own buffer.
     */
    private TextBuffer textBuffer = null;
    /**
     * First pending text or type-10 child not yet passed to the handler; null when nothing is
     * pending.
     */
    protected ContentSource currentSource;

    public TextBuffer getTextBuffer() {
        return textBuffer;
    }

    /**
     * Text buffer handed over when collected text is flushed, either from this element<br> or to the nearest
     * matching element. It stays null if no text was collected.
     */
    public TextBuffer buffer = null;

    /**
     * @param parent parent node
     */
    protected AbstractTextElement(ContentSource parent) {
        super(parent);
    }

    @Override
    public void addCharacters(char text[], int start, int length, AttributeSet2 attributes, Event2 events) {
        // Attributes and events are taken only from the first call of a run; later calls append
        // characters and pass null for both.
        if (textBuffer == null) {
            textBuffer = new TextBuffer(this);
            textBuffer.setEvents(events);
            if (!isIgnored()) {
                textBuffer.setAttributes(attributes);
            }
        }
        textBuffer.addCharacters(text, start, length, null, null);
    }

    @Override
    public void endNode() {
        super.endNode();
        // Type 44 releases pending nodes even when ignored, matching the same exception in finish.
        if (!isIgnored() || getNodeType() == 44) {
            releaseSource();
        }
    }

    /**
     * @param textElement AbstractTextElement
     * @param node        node passed on to the handler, may be null
     */
    protected static void handleNode(AbstractTextElement textElement, ContentSource node) {
        textElement.getContext().getHandler().handle(textElement, textElement.currentSource, node);
    }

    private void flushBuffer() {
        if (textBuffer != null) {
            TextBuffer tmp = textBuffer;
            // Cleared before addNode(tmp) below, because addNode calls flushBuffer again and would
            // otherwise add the same buffer repeatedly.
            textBuffer = null;
            if (getNodeType() == 3) {
                tmp.setOwner((TagInfo) this);
                buffer = tmp;
            } else if (getNodeType() == 44 || getNodeType() == 80 || getNodeType() == 7) {
            } else {
                // walk until a node of one of the stop types is reached
                ContentSource nextNode = this.nextSource;
                int type = nextNode.getNodeType();
                while (type != 3 && type != 44 && type != 80 && type != 7 && type != 53) {
                    nextNode = nextNode.getParentNode();
                    type = nextNode.getNodeType();
                }
                if (type == 3) {
                    tmp.setOwner((TagInfo) nextNode);
                    ((AbstractTextElement) nextNode).buffer = tmp;
                } else if (type == 53) {
                    if (tmp.hasNonWhitespace()) {
                    }
                }
            }
            // Each branch adds the buffer as a child. addNode then records it as currentSource if
            // nothing is pending.
            addNode(tmp);
        }
    }

    private void releaseSource() {
        if (currentSource != null) {
            ContentSource.NodeIterator iterator = iterate(currentSource);
            while (iterator.hasNext()) {
                ContentSource node = iterator.next();
                // Type-10 nodes are flushed before being ended.
                if (node.getNodeType() == 10) {
                    node.flush();
                }
                node.endNode();
            }
        }
        currentSource = null;
    }

    @Override
    public void addNode(ContentSource node) {
        // Flushing first puts pending text ahead of the incoming node in child order.
        flushBuffer();
        if (!isIgnored()) {
            if (node instanceof TextBuffer || node.getNodeType() == 10) {
                if (currentSource == null) {
                    currentSource = node;
                }
            } else {
                handleNode(this, node);
                releaseSource();
            }
        }
        super.addNode(node);
    }

    @Override
    public void removeNode(ContentSource node) {
        super.removeNode(node);
        if (node == currentSource) {
            // If the removed node was the pending start, tracking moves to the sibling at index 1,
            // or to null if there are no siblings.
            currentSource = node.siblings != null ? node.siblings[1] : null;
        }
    }

    @Override
    public void finish() {
        flushBuffer();
        if (!isIgnored() || getNodeType() == 44) {
            // Passing null tells the handler that no new node triggered this call.
            handleNode(this, null);
        }
    }

    @Override
    public AbstractCharValue createCharValue() {
        return new TwoEraCalendar(this);
    }
}
