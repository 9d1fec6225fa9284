/*
 * Holds one attribute as a plain name/value pair tied to an owning document, and reports that name
 * as both its node name and its base name. Cloning asks the owning document's context to build a
 * new attribute from the same name and value, so the copy is made by the document rather than
 * copied field by field.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NumberNode;
import com.belvovio.signature.internal.core.engine.shared.ms.System.StringHelper;

public class AttributeNode2 extends XmlNode implements NumberNode {
    private String value;
    private String name;

    public AttributeNode2(String name, String value, XmlDocument2 document) {
        super(document);
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getNodeName() {
        // A null name is reported as the empty string, so getNodeName and getBaseName never return
        // null, while getName still returns the raw field.
        if (name != null) {
            return name;
        } else {
            return StringHelper.EMPTY;
        }
    }

    @Override
    public String getBaseName() {
        return getNodeName();
    }


    @Override
    public byte getNodeType() {
        return 7;
    }

    @Override
    public Node2 cloneNode(boolean withDescendants) {
        // withDescendants is not used, so shallow and deep clones are both built only from name
        // and value.
        return getContext().createAttributeNs(name, value);
    }
}
