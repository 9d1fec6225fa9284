/*
 * Exposes an AttributeNode to script code. run() registers the attribute's properties.
 * invokeDefault takes an accessor name, finds its position in methodNames, and returns a wrapped
 * value, a wrapped object or undefined. getDelegateType reports AttributeNode's type info.
 * getExtensionType reports XmlNode's, which is the same type NodeProxy reports as its delegate.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.EvaluatorException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.AttributeNode;
import com.belvovio.signature.internal.dom2.NodeNameInfo;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class AttrProxy extends ExtensionObject {
    private static final TypeInfo2 nodeClass = TypeHelper.getTypeInfo(AttributeNode.class);
    /**
     * Each entry's position is its case number in invokeDefault's switch, so inserting or
     * reordering a name here shifts every later case.
     */
    private static final KeywordTable methodNames = new KeywordTable(
            "get_name",
            "get_specified",
            "get_value",
            "set_value",
            "get_ownerElement",
            "get_schemaTypeInfo",
            "get_isId");

    @Override
    public void run() {
        setParameter("name", 1);
        setParameter("specified", 1);
        // Only "value" gets 3, and it is also the only property here with both a get_ and a set_
        // entry in methodNames; the others get 1 and have only a get_ entry.
        setParameter("value", 3);
        setParameter("ownerElement", 1);
        setParameter("schemaTypeInfo", 1);
        setParameter("isId", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return nodeClass;
    }

    @Override
    protected Value invokeDefault(String name, Value instance, Value[] args) {
        boolean bool;
        // The instance value is cast without a check, so a value that does not hold an
        // AttributeNode fails with ClassCastException before any dispatch.
        AttributeNode attr = (AttributeNode) instance.getValue();
        switch (methodNames.indexOf(name)) {
            case 0:
                return wrapValue(attr.getName());
            case 1:
                bool = attr.isSpecified();
                return wrapValue(bool);
            case 2:
                return wrapValue(attr.getValue());
            case 3:
                attr.setValue(args[0].toString());
                // The write gives back undefined, not the stored string.
                return getUndefined();
            case 4:
                Element2 ele = attr.getOwnerElement();
                // An attribute with no owner yields undefined for the script instead of a wrapped
                // null.
                if (ele == null)
                    return getUndefined();
                return wrapObject(ele, ObjectUtils.getType(ele));
            case 5:
                return wrapObject(attr.getValueNode(), TypeHelper.getTypeInfo(NodeNameInfo.class));
            case 6:
                bool = attr.isId();
                return wrapValue(bool);
        }
        throw new EvaluatorException("unknown function");
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(XmlNode.class);
    }
}
