package com.belvovio.signature.internal.c.a.pd.internal.tree;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.AbstractMappingVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ElementMappingRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.SessionContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.SessionState;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.XmlNamespaceElement;
import com.belvovio.signature.internal.c.a.pd.internal.document.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.document.SourceDocument;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.TextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.markup.NodeTraverser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.RootElement;

/**
 * FoTreeBuilder class.
 *
 */
public class FoTreeBuilder implements SourceDocument {
    private RenderingContext owner;

    private ElementMappingRegistry rootObject;

    private RootElement root;

    private SessionState tree;

    private DocumentType doctype;

    /**
     * Initializes a new instance of the FoTreeBuilder class.
     *
     * @param owner Context.
     */
    public FoTreeBuilder(RenderingContext owner) {
        this.owner = owner;

        // Get tree root element factory
        this.rootObject = owner.getFactory().getRegistry();
        // The tree always starts from the XSL-FO "root" element, whatever the registry holds for
        // other names.
        ElementMapping.NodeFactory foRoot =
                this.lookupFactory("http://www.w3.org/1999/XSL/Format", "root");

        // The root has no parent, hence the null.
        this.root = (RootElement) foRoot.resolveNode(null);
        this.tree = new SessionState();

        this.tree.setContext(new SessionContext.Context());
        AbstractMappingVisitor mapping =
                owner.getTextOptions().createVisitor(owner, "application/X-fop-ex-aps", new MemoryStream2());
        // Session state and visitor live on the root. LayoutProcessor reads the visitor back from
        // getRoot(), so both must be set here before any layout runs.
        this.root.setSessionState(this.tree);
        this.root.setVisitor(mapping);

    }

    /**
     * Returns root.
     *
     * @return Root.
     */
    @Override
    public Node2 getRoot() {
        return this.root;
    }

    /**
     * Creates node.
     *
     * @param name      Node name.
     * @param ns        Node namespace URI.
     * @param parent    Parent node instance.
     * @param Element   Node element instance.
     * @param prefix    Node prefix.
     * @return Returns created node.
     */
    @Override
    public Node2 createChild(String name, String ns, Node2 parent, Element Element, String prefix) {
        // The parent must be a StyleValue, or null, or the cast fails. The factory is chosen by
        // namespace and local name, and the new node is not appended to the parent here.
        StyleValue node =
                this.lookupFactory(ns, name).resolveNode((StyleValue) parent);
        node.setElement(Element);
        node.setPrefix(prefix);
        node.setOwner(this);
        XmlNamespaceElement tmpNode = TypeConverter.<XmlNamespaceElement>as(node, XmlNamespaceElement.class);
        // Only namespace-aware nodes record their element name. Other node kinds ignore it.
        if (tmpNode != null) {
            tmpNode.setElementName(name);
        }
        return node;
    }

    /**
     * Creates node from default namespace.
     *
     * @param name      Node name.
     * @param parent    Parent node instance.
     * @param Element   Node element instance.
     * @param prefix    Node prefix.
     * @return Returns created node.
     */
    @Override
    public Node2 createDefaultChild(String name, Node2 parent, Element Element, String prefix) {
        // Unprefixed children are resolved in the XSL-FO namespace.
        return this.createChild(name, "http://www.w3.org/1999/XSL/Format", parent, Element, prefix);
    }

    /**
     * Creates placeholder.
     *
     * @param text Placeholder text.
     * @return Returns created placeholder.
     */
    @Override
    public Node2 createPlaceholder(String text) {
        // The placeholder is bound to the root and is not inserted into the tree by this method.
        TextNode node = new TextNode(this.root);
        node.setText(text);
        return node;
    }

    private ElementMapping.NodeFactory lookupFactory(String ns, String name) {
        // Each lookup passes a new, empty position.
        return this.rootObject.getElementMapping(ns, name, new Position2());
    }

    @Override
    public void dispose() {
        this.releaseOwner(true);
    }

    /**
     * Only the managed path drops the owner. After dispose, getOwner returns null, and
     * LayoutProcessor.layout cannot run on this builder.
     */
    protected void releaseOwner(boolean managed) {
        if (managed) {
            owner = null;
        }
    }

    /**
     * Writes tree to string.
     *
     * @return Tree string.
     */
    @Override
    public String toXmlString() {
        TextWriter sw = new TextWriter(new TextBuilder2());
        // The writer is disposed even when writing the document throws.
        try {
            NodeTraverser.createWriter().writeDocument(this, sw);
            return sw.toString();
        } finally {
            if (sw != null) {
                sw.dispose();
            }
        }
    }

    /**
     * Returns context.
     *
     * @return Context.
     */
    public RenderingContext getOwner() {
        return this.owner;
    }

    /**
     * Returns document type declaration.
     *
     * @return Document type declaration.
     */
    @Override
    public DocumentType getDocumentType() {
        // Null until setDocumentType is called.
        return doctype;
    }

    /**
     * Sets document type declaration.
     *
     * @param documentType Document type declaration.
     */
    @Override
    public void setDocumentType(DocumentType documentType) {
        this.doctype = documentType;
    }
}
