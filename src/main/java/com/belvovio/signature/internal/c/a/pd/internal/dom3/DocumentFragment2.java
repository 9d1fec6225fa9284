package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * DocumentFragment is a "lightweight" or "minimal" Document object that holds a group of child nodes
 * without being a full document.
 */
public class DocumentFragment2 extends XmlNode implements ParentNodeHolder {
    private NodeBase parentNode;

    /**
     * Creates an empty fragment.
     *
     * @param ownerDoc The ownerDoc.
     */
    protected DocumentFragment2(XmlReader ownerDoc) {
        super(ownerDoc);
    }

    @Override
    public NodeBase getParentNode() {
        return parentNode;
    }

    @Override
    public void setParentNode(NodeBase node) {
        this.parentNode = node;
    }

    @Override
    public String getInnerHtml() {
        // The result is each child's text value joined in child order, with nothing in between.
        TextBuilder2 w = new TextBuilder2();

        for (int i = 0; i < getChildNodes().getCount(); i++) {
            w.append(getChildNodes().item(i).getTextValue());
        }

        return w.toString();
    }

    @Override
    public void setInnerHtml(String value) {
        // Delete all children
        for (int i = getChildNodes().getCount() - 1; i >= 0; i--) {
            removeChild(getChildNodes().item(i));
        }
        XmlAttributes attributes = createAttributes();
        // The document's DTD definition is used only when the owner document has a doctype;
        // otherwise null is passed.
        FragmentContext context = new FragmentContext(getOwnerDocument().getNameTable(), attributes,
                getOwnerDocument().getDocumentType() != null ? getOwnerDocument().getDocumentType().getDefinition() : null,
                getOwnerNameTable(), getParseOptions(), getErrorLog(), null);
        TokenReader reader = new TokenReader(value, 1, context);
        reader.setSettings(getOwnerDocument().getSettings());
        // Parsed nodes are appended in the order they are read. The loop ends only when readNode
        // returns null.
        for (; ; ) {
            XmlNode node = getOwnerDocument().readNode(reader);
            if (node == null) {
                return;
            }
            appendChild(node);
        }
    }

    /**
     * Returns the name of this node.
     */
    @Override
    public String getNodeName() {
        // DOM uses this fixed name for every document fragment.
        return "#document-fragment";
    }

    /**
     * Returns the local name of this node.
     */
    @Override
    public String getLocalName() {
        return "#document-fragment";
    }

    /**
     * Returns the type of document fragment node.
     */
    @Override
    public int getNodeType() {
        // 11 is the DOM node type code for document fragment nodes.
        return 11;
    }

    @Override
    public XmlReader getOwnerDocument() {
        return super.getOwnerDocument();
    }

    /**
     * Gets the parent element for this node. A fragment has no parent element, so this always returns null.
     *
     * @return null
     */
    @Override
    public XmlNode getParentElement() {
        return null;
    }

    @Override
    int getNodeFlags() {
        return 0;
    }

    /**
     * Returns a new fragment with the same owner document. When deep is true, a deep copy of each child is appended
     * to the new fragment in child order.
     *
     * @param deep whether to walk the children as described above
     * @return the new fragment
     */
    @Override
    public XmlNode cloneNode(boolean deep) {
        if (deep) {
            DocumentFragment2 docFragment = new DocumentFragment2(getOwnerDocument());
            for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
                docFragment.appendChild(child.cloneNode(true));
            }

            return docFragment;
        }
        // Without deep, the new fragment is empty and has the same owner document.
        return new DocumentFragment2(getOwnerDocument());
    }

    /**
     * Visits the specified dictionary writer.
     *
     * @param lowVisit The low visit.
     */
    @Override
    public void visitStart(DictWriter lowVisit) {
        // The fragment writes nothing itself; it forwards to each child in order. visit below does
        // the same.
        for (int i = 0; i < getChildNodes().getCount(); i++) {
            getChildNodes().item(i).visitStart(lowVisit);
        }
    }

    /**
     * Visits the specified dictionary writer.
     *
     * @param lowVisit The low visit.
     */
    @Override
    public void visit(DictWriter lowVisit) {
        for (int i = 0; i < getChildNodes().getCount(); i++) {
            XmlNode e = getChildNodes().item(i);
            e.visit(lowVisit);
        }
    }
}
