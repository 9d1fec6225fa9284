/*
 * Base for nodes that keep one string value. setValue and setInnerText both go through setText, so
 * every change after construction raises the context's changing and changed notifications.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public abstract class XmlCharacterData extends XmlContainerNode {

    private String value;

    protected XmlCharacterData(String value, XmlContext context) {
        super(context);
        // Only the constructor turns null into the empty string; setText stores whatever it is
        // given.
        if (value == null) {
            value = StringUtils.EMPTY;
        }
        this.value = value;
    }

    /**
     * Gets the text value of the current node.
     *
     * @return The text value of the current node.
     */
    public String getText() {
        return value;
    }

    public void setText(String value) {
        java.lang.String oldValue = this.value;
        // The changing notification fires while the old value is still stored, and the changed
        // notification fires after the assignment; both receive the old and new values.
        getContext().fireNodeChanging(this, getParentNode(), oldValue, value);
        this.value = value;
        getContext().fireNodeChanged(this, getParentNode(), oldValue, value);
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void setInnerText(String value) {
        setText(value);
    }

    @Override
    public java.lang.String getNodeName() {
        // The node name is the text value itself.
        return value;
    }

    @Override
    public void setValue(String value) {
        setText(value);
    }
}
