/*
 * Represents a comment node whose text lives in the inherited character data; node value and text
 * content both read and write that same data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "Comment")
public class Comment extends CharacterData {
    /**
     * Only stored here; nothing in this class reads it to change behavior.
     */
    private boolean bogus;

    public Comment(String data, Document document) {
        super(data, document);
    }

    @Override
    public String getNodeName() {
        // The name string is read from the owning document instead of being held by each node.
        return nodeDocument.strCommentName;
    }

    @Override
    public int getNodeType() {
        // comment node
        return 8;
    }

    @Override
    public String getNodeValue() {
        return getData();
    }

    @Override
    public void setNodeValue(String value) {
        String data = value;
        // Null becomes empty text, and the range from 0 to the current length replaces the whole
        // data at once.
        if (data == null) {
            data = StringHelper.EMPTY;
        }
        replaceData(0, getLength(), data);
    }

    @Override
    public String getTextContent() {
        return getData();
    }

    @Override
    public void setTextContent(String value) {
        String data = value;
        if (data == null) {
            data = StringHelper.EMPTY;
        }
        replaceData(0, getLength(), data);
    }

    public boolean getBogus() {
        return bogus;
    }

    public void setBogus(boolean value) {
        bogus = value;
    }
}
