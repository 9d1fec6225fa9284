/*
 * A text node whose content is the inherited character data, with node value and text content both
 * read straight from that data. Splitting moves the tail of the data into a new text node inserted
 * after this one. Setting the node value replaces this node in its parent with a new text node, or
 * with nothing when the new text is empty.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.LongNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.shared.ms.System.CharHelper;
import com.belvovio.signature.internal.core.engine.shared.ms.System.StringHelper;

public class TextNode2 extends CharacterData implements LongNode {
    public TextNode2(String data, XmlDocument2 document) {
        super(data, document);
    }

    public final LongNode splitText(int offset) {
        // For data "hello" and offset 2, countToEnd is 3, so "llo" goes to the new node and this
        // node keeps "he". The tail must be copied before deleteData removes it.
        int countToEnd = getLength() - offset;
        String clone = substringData(offset, countToEnd);
        deleteData(offset, countToEnd);

        LongNode n = getContext().createTextNode(clone);
        // A parent is required. Placing the new node right after this one keeps the text in the
        // same reading order.
        getParent().insertAfter(TypeHelper.cast(n, XmlNode.class), this);
        return n;
    }

    public final boolean isWhitespace() {
        // An empty string has no character to fail the test, so it counts as whitespace and
        // returns true.
        for (int i = 0; i < getData().length(); i++) {
            if (!CharHelper.isWhiteSpace(getData().charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public final String getText() {
        return getTextContent();
    }

    public final LongNode insertText(String newContent) {
        removeAllChildren();
        XmlNode parent = getParent();
        // The new node is inserted right after this one before this one is removed, so it takes
        // the same slot.
        LongNode n = null;
        // Null or empty text creates no node, so this node is simply removed and null is returned.
        if (!StringHelper.isNullOrEmpty(newContent)) {
            n = parent.getContext().createTextNode(newContent);
            parent.insertAfter(TypeHelper.cast(n, XmlNode.class), this);
        }
        // After this call the node is detached from its parent, so callers should continue with
        // the returned node.
        getParent().removeChild(this);
        return n;
    }

    @Override
    public String getNodeName() {
        return getContext().textNodeName;
    }

    @Override
    public byte getNodeType() {
        return 3;
    }

    @Override
    public Node2 cloneNode(boolean deep) {
        return getContext().createTextNode(getData());
    }

    @Override
    public String getNodeValue() {
        return getData();
    }

    @Override
    public String getTextContent() {
        return getNodeValue();
    }

    @Override
    public void setNodeValue(String value) {
        // Setting the value leaves this node's own data unchanged and instead swaps the node out
        // through insertText.
        insertText(value);
    }

    @Override
    public String getBaseName() {
        return getNodeName();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
