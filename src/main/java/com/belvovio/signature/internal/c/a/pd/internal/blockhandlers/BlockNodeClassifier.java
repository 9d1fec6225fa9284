/*
 * Sorts DOM nodes into block nodes, inline nodes and three single-slot markers, based on each
 * element's computed DISPLAY value. Callers create one instance, pass nodes one at a time to
 * collect, then read the two lists and the markers through the getters. Elements go into a list or
 * a marker slot according to their display keyword. Text nodes go into the inline list unless they
 * are element-content whitespace, and any other node type throws. Each marker slot keeps the first
 * matching element it receives, so the results depend on the order in which nodes are passed in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.blockhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;

import java.util.Iterator;

/**
 * Holds the results of every collect call made on this instance; nothing in this class ever clears
 * them.
 */
public class BlockNodeClassifier {
    /**
     * Elements whose display is BLOCK, plus the BLOCK children of each BLOCK_CONTAINER, or the
     * container itself when it has no such child.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node> blockNodes;
    /**
     * Inline elements, text that is not element-content whitespace, elements with unmatched
     * display values, and each BEFORE or AFTER element after the first of its kind.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node> inlineNodes;
    /**
     * First FIRST_LETTER element seen; later FIRST_LETTER elements are dropped and go into neither
     * list.
     */
    private Node firstMarker;
    /**
     * Filled by the first element whose display value is BEFORE, not by an element with a "last"
     * value.
     */
    private Node lastMarker;
    /**
     * Filled by the first element whose display value is AFTER.
     */
    private Node trailingMarker;

    /**
     * Starts with two empty lists and all markers null, so a null marker means no such element has
     * been collected yet.
     */
    public BlockNodeClassifier() {
        this.setBlockNodes(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node>());
        this.setInlineNodes(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node>());
        this.setFirstMarker((Node) null);
        this.setLastMarker((Node) null);
        this.setTrailingMarker((Node) null);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node> getBlockNodes() {
        return blockNodes;
    }

    private void setBlockNodes(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node> blockNodes) {
        this.blockNodes = blockNodes;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node> getInlineNodes() {
        return inlineNodes;
    }

    private void setInlineNodes(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Node> inlineNodes) {
        this.inlineNodes = inlineNodes;
    }

    public Node getFirstMarker() {
        return firstMarker;
    }

    private void setFirstMarker(Node firstMarker) {
        this.firstMarker = firstMarker;
    }

    public Node getLastMarker() {
        return lastMarker;
    }

    private void setLastMarker(Node lastMarker) {
        this.lastMarker = lastMarker;
    }

    public Node getTrailingMarker() {
        return trailingMarker;
    }

    private void setTrailingMarker(Node trailingMarker) {
        this.trailingMarker = trailingMarker;
    }

    /**
     * Node type 1 is an element and 3 is a text node, as in the DOM; values are compared with
     * op_Equality against fixed keywords, and the first match wins.
     */
    public void collect(Node node) {
        if (node.getNodeType() == (short) 1) {
            CSSValue value = CssValues.getCssValue((HTMLElement) node, PropertyId.DISPLAY);
            if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.BLOCK)) {
                this.getBlockNodes().addItem(node);
            } else if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.BLOCK_CONTAINER)) {
                // Collect the block children; the container itself counts only when it has none.
                boolean hasItems = false;
                // Only direct children are examined, with no recursion, and child text nodes are
                // ignored here.
                Iterator iterator = node.getChildNodes().iterator();
                try {
                    while (iterator.hasNext()) {
                        Node currentChild = (Node) iterator.next();
                        if (currentChild.getNodeType() == (short) 1) {
                            // This reuses value, so after the loop it holds the last child's
                            // display rather than the container's.
                            value = CssValues.getCssValue(
                                    (HTMLElement) currentChild,
                                    PropertyId.DISPLAY
                            );
                            if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.BLOCK)) {
                                this.getBlockNodes().addItem(currentChild);
                                hasItems = true;
                            }
                        }
                    }
                } finally {
                    // The finally block disposes the iterator when it is Disposable, even if the
                    // loop throws.
                    if (TypeConverter.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                // Example: a container with a BLOCK p and an INLINE span adds only p; a container
                // holding only spans adds the container itself.
                if (!hasItems) {
                    this.getBlockNodes().addItem(node);
                }
            } else if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.INLINE)) {
                this.getInlineNodes().addItem(node);
            } else if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.BEFORE)) {
                // The first BEFORE element fills the marker, and the second and later ones are
                // treated as inline.
                if (this.getLastMarker() == null) {
                    this.setLastMarker(node);
                } else {
                    this.getInlineNodes().addItem(node);
                }
            } else if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.AFTER)) {
                if (this.getTrailingMarker() == null) {
                    this.setTrailingMarker(node);
                } else {
                    this.getInlineNodes().addItem(node);
                }
            } else if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.FIRST_LETTER)) {
                // A repeated FIRST_LETTER element falls through here and is discarded.
                if (this.getFirstMarker() == null) {
                    this.setFirstMarker(node);
                }
            } else {
                this.getInlineNodes().addItem(node);
            }
        } else {
            // Comments, processing instructions and other non-text, non-element nodes are rejected
            // with an exception.
            if (node.getNodeType() != (short) 3) {
                throw new InvalidOperationException2("wrong node type");
            }
            // Whitespace-only text between block tags is skipped; text such as " a " is kept.
            if (!((Text) TypeConverter.as(
                    node,
                    Text.class
            ))
                    .isElementContentWhitespace()) {
                this.getInlineNodes().addItem(node);
            }
        }
    }
}
