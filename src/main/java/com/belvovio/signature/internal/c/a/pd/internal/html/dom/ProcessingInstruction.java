package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * DOM ProcessingInstruction.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "ProcessingInstruction")
public class ProcessingInstruction extends CharacterData {
    /**
     * Set once by the constructor; the setter is private, so the target cannot change afterwards.
     */
    private String target;

    /**
     * Initializes a new instance of the {@link ProcessingInstruction} class.
     *
     * @param target The target.
     * @param data   The data.
     * @param owner  The owning document.
     */
    public ProcessingInstruction(String target, String data, Document2 owner) {
        super(data, owner);
        setTarget(target);
    }

    /**
     * Gets the target of the ProcessingInstruction.
     */
    @DOMNameAttribute(name = "target")
    public String getTarget() {
        return target;
    }

    @DOMNameAttribute(name = "target")
    private void setTarget(String value) {
        target = value;
    }

    /**
     * Gets the name of the type of the Node.
     */
    @Override
    public String getNodeName() {
        // A null target is reported as an empty node name, never as null.
        return getTarget() != null ? getTarget() : StringHelper.EMPTY;
    }

    /**
     * Gets the constant for the Node type.
     */
    @Override
    public int getNodeType() {
        // 7 is the DOM node type constant for a processing instruction.
        return 7;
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
        // Null clears the data instead of being stored. The whole range is replaced through
        // replaceData, so a mutation record is queued.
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
        // Same null handling and full replacement as setNodeValue.
        if (value == null) {
            value = StringHelper.EMPTY;
        }
        replaceData(0, getLength(), value);
    }
}
