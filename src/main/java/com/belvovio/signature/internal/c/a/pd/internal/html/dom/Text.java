package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents text.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Text")
public class Text extends CharacterData {
    /**
     * Creates a new instance of the {@link Text} class.
     *
     * @param data     The text data.
     * @param document The owning document.
     */
    public Text(String data, Document2 document) {
        super(data, document);
    }

    /**
     * Splits the text into two nodes at the given index.
     *
     * @param offset The offset where the data will be splitted.
     * @return The newly produced node.
     */
    @DOMNameAttribute(name = "splitText")
    public Text splitText(int offset) {
        // The tail is copied out before it is deleted. Example: data "hello" with offset 2 leaves
        // "he" here and puts "llo" in the new node.
        int count = getLength() - offset;
        String data = substringData(offset, count);
        deleteData(offset, count);
        Text node = nodeDocument.createTextNode(data);
        // The new node goes right after this one. A parent node is required, since the result of
        // getParentNode() is used without a check.
        getParentNode().insertBefore(node, getNextSibling());
        return node;
    }

    /**
     * Determines if all characters of the data are whitespace.
     *
     * @return The result of the check.
     */
    @DOMNameAttribute(name = "isElementContentWhitespace")
    public boolean isElementContentWhitespace() {
        // Empty data has no non-whitespace character, so it returns true.
        for (int i = 0; i < getData().length(); i++) {
            if (!CharUtil.isWhitespace(getData().charAt(i)))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the text content of this node.
     */
    @DOMNameAttribute(name = "wholeText")
    public String getWholeText() {
        // Only this node's own data is returned; adjacent text siblings are not joined.
        return getTextContent();
    }

    /**
     * Removes this node and inserts a new text node with the given string
     * at its place.
     */
    @DOMNameAttribute(name = "replaceWholeText")
    public Text replaceWholeText(String content) {
        Node sibling = getFirstChild();

        while (sibling != null) {
            final Node next = sibling.getNextSibling();
            removeChild(sibling);
            sibling = next;
        }

        // Parent and previous sibling are captured before removal, because both links are gone
        // once this node is detached.
        Node parent = getParentNode();
        Node previous = getPreviousSibling();
        getParentNode().removeChild(this);

        // Null or empty content still removes this node, then returns null without inserting
        // anything.
        if (StringHelper.isNullOrEmpty(content)) {
            return null;
        }

        Text result = parent.nodeDocument.createTextNode(content);

        if (previous != null) {
            // Inserting before the old previous sibling's next sibling puts the new node where
            // this one was.
            parent.insertBefore(result, previous.getNextSibling());
        }
        else {
            parent.insertBefore(result, parent.getFirstChild());
        }

        return result;
    }

    /**
     * Gets the name of the type of the Node.
     */
    @Override
    public String getNodeName() {
        // Every text node shares the document's name string.
        return nodeDocument.strTextName;
    }

    /**
     * Gets the constant for the Node type.
     */
    @Override
    public int getNodeType() {
        // 3 is the DOM node type constant for text.
        return 3;
    }

    /**
     * Gets or sets the value.
     */
    @Override
    public String getNodeValue() {
        return getData();
    }


    @Override
    public void setNodeValue(String value) {
        if (value == null) {
            value = StringHelper.EMPTY;
        }
        replaceData(0, getLength(), value);
    }

    /**
     * Gets or sets the text content.
     */
    @Override
    public String getTextContent() {
        return getData();
    }

    @Override
    public void setTextContent(String value) {
        if (value == null) {
            value = StringHelper.EMPTY;
        }
        replaceData(0, getLength(), value);
    }


}
