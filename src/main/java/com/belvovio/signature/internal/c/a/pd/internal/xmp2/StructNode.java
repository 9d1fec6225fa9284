package com.belvovio.signature.internal.c.a.pd.internal.xmp2;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XmpField;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;

/// Represents struct node of XMP package.
class StructNode extends XmpNodeBase {
    /**
     * Set only by the constructors taking a native node; the other constructors leave it null.
     */
    private XmlNode node;

    // 
    // Initializes a new instance of the StructNode class.
    // 
    // <param name="field">
    // The field.
    // </param>
    public StructNode(XmpField field, V4Header header, XmpNamespaceException ex) {
        this(field, header, ex, false);
    }

    public StructNode(XmpField field, V4Header header, XmpNamespaceException ex, boolean collectGarbage) {
        super(field, header, ex, collectGarbage);
    }


    // 
    // Initializes a new instance of the StructNode class.
    // 
    public StructNode(V4Header header, XmpNamespaceException ex) {
        this(header, ex, false);
    }


    public StructNode(V4Header header, XmpNamespaceException ex, boolean collectGarbage) {
        super(header, ex, collectGarbage);
    }


    // 
    // Initializes a new instance of the StructNode class from a native node.
    // 
    // <param name="node">
    // The element.
    // </param>
    public StructNode(XmlNode node, V4Header header, XmpNamespaceException ex) {
        this(node, header, ex, false);
    }

    public StructNode(XmlNode node, V4Header header, XmpNamespaceException ex, boolean collectGarbage) {
        super(node, header, ex, collectGarbage);
        this.node = node;
    }

    // 
    // Builds node.
    // 
    // <returns>
    // Native node.
    // </returns>
    @Override
    public XmlNode buildNode() {
        // The node captured at construction is deep-cloned. The current field is ignored, so
        // changes made through setField or updateFromNode do not show up in the built node.
        return getDocument().cloneNode(node, true);
    }

    // 
    // Updates node from native XmpNode node.
    // 
    // <param name="node">
    // The node.
    // </param>
    //
    @Override
    public void updateFromNode(XmlNode node) {
        // No validation is done here, and the stored node is not replaced; only the field changes.
        setField(InternalHelper.createField(node.getNamespaceUri(), node.getPrefix(), node.getLocalName(),
                InternalHelper.getValue(node)));
    }

    // 
    // Validates the node.
    // 
    // <param name="node">
    // The node.
    // </param>
    // <returns>
    // Always <c>true</c>.
    // </returns>
    @Override
    public boolean isValidNode(XmlNode node) {
        // Every node is accepted, including null.
        return true;
    }

    // 
    // Gets struct Kind.
    // 
    // <returns>
    // XmpNodeType for struct.
    // </returns>
    @Override
    public int getKind() {
        return 3;
    }
}
