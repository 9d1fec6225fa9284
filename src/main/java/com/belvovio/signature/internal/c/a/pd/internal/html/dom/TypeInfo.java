package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * Holds type information at runtime.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "TypeInfo")
public class TypeInfo extends DOMObject {
    /**
     * Derivation restriction
     */
    @DOMNameAttribute(name = "DERIVATION_RESTRICTION")
    public static final long DERIVATION_RESTRICTION = 0x00000001;

    /**
     * Derivation extension
     */
    @DOMNameAttribute(name = "DERIVATION_EXTENSION")
    public static final long DERIVATION_EXTENSION = 0x00000002;

    /**
     * Derivation union
     */
    @DOMNameAttribute(name = "DERIVATION_UNION")
    public static final long DERIVATION_UNION = 0x00000004;

    /**
     * Derivation list
     */
    @DOMNameAttribute(name = "DERIVATION_LIST")
    public static final long DERIVATION_LIST = 0x00000008;

    /**
     * Only the node's type and namespace are read; nothing else is kept.
     */
    private final Node node;

    /**
     * Creates a new instance of the type information class.
     *
     * @param node Node.
     */
    public TypeInfo(Node node) {
        this.node = node;
    }

    /**
     * Retrieves the name of the type.
     */
    @DOMNameAttribute(name = "typeName")
    public String getTypeName() {
        // 2 is the DOM attribute node type and 1 the element node type. Every other node type gets
        // null.
        if (node.getNodeType() == 2) {
            return "attribute";
        }

        if (node.getNodeType() == 1) {
            return "element";
        }

        return null;
    }

    /**
     * Retrieves the namespace of the type.
     */
    @DOMNameAttribute(name = "typeNamespace")
    public String getTypeNamespace() {
        if (node.getNodeType() == 2) {
            // The cast is valid because the node type was checked just above.
            return ((Attr)node).getNamespaceURI();
        }

        if (node.getNodeType() == 1) {
            return ((Element)node).getNamespaceURI();
        }

        return null;
    }

    /**
     * Checks if a type is derived from another type.
     *
     * @param namespaceUri The namespace of the other type.
     * @param typeName     The name of the other type.
     * @param derivation   A bitfield combination of the bit fields defined in
     *                     TypeInfo.
     * @return Always false.
     */
    @DOMNameAttribute(name = "ProcessingInstruction")
    public boolean isDerivedFrom(String namespaceUri, String typeName, long derivation) {
        // The arguments are ignored. The derivation constants are single bits meant to be OR-ed,
        // for example RESTRICTION | LIST = 9, but no combination changes this result.
        return false;
    }

}
