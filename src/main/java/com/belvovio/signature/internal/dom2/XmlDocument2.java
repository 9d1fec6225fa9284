/*
 * Implements the document node: it owns the name table, the namespace manager, a settings lookup
 * and the loader it was built from, and it is the factory for every node kind, each bound to this
 * document. Element and attribute creation both build a QualifiedName and, when the factory's
 * style cache is present, hand off to or consult that cache. XML declaration properties are read
 * from and written to the first child when it is a declaration node. Searches go to ElementQueries
 * or to node sources and walkers that this class creates.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.compat.lib.sys.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.compat.lib.sys.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.lib.sys.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.compat.lib.sys.ms.System.Xml.NameTableImpl;
import com.belvovio.signature.internal.compat.lib.sys.ms.System.Xml.XmlNameTable;
import com.belvovio.signature.internal.compat.lib.sys.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.compat.lib.sys.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.Attr2;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.CDataSection2;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.Comment2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.DocumentFragment2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.EntityReference2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Lookup;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.NodeCollection2;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.ProcessingInstruction2;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.QualifiedName2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Settings;
import com.belvovio.signature.internal.compat.lib.sys.internal.nodes.Text2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Token;
import com.belvovio.signature.internal.compat.lib.sys.internal.traversal.IdFilter;
import com.belvovio.signature.internal.filter.NodeNameFilter;
import com.belvovio.signature.internal.compat.lib.sys.internal.traversal.NodeSourceImpl;
import com.belvovio.signature.internal.compat.lib.sys.internal.traversal.NodeWalkerImpl;
import com.belvovio.signature.internal.compat.lib.sys.internal.iteration.NodeFilter;
import com.belvovio.signature.internal.compat.lib.sys.internal.iteration.NodeSource;
import com.belvovio.signature.internal.compat.lib.sys.internal.iteration.NodeWalker;

public class XmlDocument2 extends XmlNode implements Document2
{
    /**
     * Loader passed to the constructor; supplies the core factory, the input charset and the
     * option set that addOptions and removeOptions edit.
     */
    private DocumentLoader context;
    
    /**
     * The loader's core cast to DocumentFactory2; returned as the resolver and checked for a style
     * cache on each element and attribute creation.
     */
    private DocumentFactory2 implementation;
    
    private XmlNameTable nameTable;
    
    private XmlNamespaceManager nodeFactory;
    
    private Lookup dataFactory;
    
    private byte flags = 0;
    
    private XmlNode parent4;
    
    private boolean standalone;
    
    private String documentUri;
    
    public final String documentNodeName;
    
    public final String documentFragmentNodeName;
    
    public final String commentNodeName;
    
    public final String textNodeName;
    
    public final String cdataSectionNodeName;
    
    public final String entityNodeName;
    
    public String xmlnsPrefix;
    
    public String xmlPrefix;
    
    public String xmlnsNamespace;
    
    public String xmlNamespace;
    
    public String xhtmlNamespace;

    public final XmlNameTable getNameTable()
    {
        return this.nameTable;
    }

    public final XmlNamespaceManager getNodeFactory()
    {
        return this.nodeFactory;
    }

    @Override
    public final Token getDocumentTypeToken()
    {
        return TypeHelper.cast(this.findChildOfType((byte) 10), XmlDocumentType.class);
    }

    @Override
    public final Resolver getResolver()
    {
        return this.implementation;
    }

    /**
     * Order matters: the name table must exist before the namespace manager that takes it and
     * before the names are added to it. The cast of getCore throws ClassCastException when the
     * core is not a DocumentFactory2.
     */
    public XmlDocument2(DocumentLoader context)
    {
        this.context = context;
        this.implementation = (DocumentFactory2) context.getCore();
        this.dataFactory = new Settings();
        this.nameTable = new NameTableImpl();
        this.nodeFactory = new XmlNamespaceManager(this.nameTable);
        // Each fixed name and namespace is added to the name table and the returned string kept in
        // a field.
        this.documentNodeName = this.nameTable.add("#document");
        this.documentFragmentNodeName = this.nameTable.add("#document-fragment");
        this.commentNodeName = this.nameTable.add("#comment");
        this.textNodeName = this.nameTable.add("#text");
        this.cdataSectionNodeName = this.nameTable.add("#cdata-section");
        this.entityNodeName = this.nameTable.add("#entity");
        this.xmlnsPrefix = this.nameTable.add("xmlns");
        this.xmlPrefix = this.nameTable.add("xml");
        this.xmlnsNamespace = this.nameTable.add("http://www.w3.org/2000/xmlns/");
        this.xmlNamespace = this.nameTable.add("http://www.w3.org/XML/1998/namespace");
        this.xhtmlNamespace = this.nameTable.add("http://www.w3.org/1999/xhtml");
        // Maps the empty prefix to the XHTML namespace in the manager, so unprefixed names start
        // out resolved to it.
        this.nodeFactory.addNamespace(StringHelper.EMPTY, this.xhtmlNamespace);
    }

    @Override
    public XmlDocument2 getContext()
    {
        return this;
    }

    /**
     * Scans direct children only, in order, and returns the first whose node type matches, or null
     * when none does.
     */
    protected XmlNode findChildOfType(byte nodeType)
    {
        for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == nodeType)
            {
                return child;
            }
        }

        return null;
    }

    protected ElementNode findElementByName(String name)
    {
        // Builds a node source rooted at the first child with whatToShow 1 and a name filter, and
        // casts its input to ElementNode.
        return TypeHelper.cast(this.createSource(this.getFirstChild(), 1, new NodeNameFilter(name), false).getInput(), ElementNode.class);
    }

    /**
     * Looks for an element named "HTML" first; when that yields null it falls back to the first
     * direct child of node type 1.
     */
    @Override
    public final Element2 getHtmlElement()
    {
        ElementNode element = this.findElementByName("HTML");
        if (element != null)
        {
            return element;
        }

        return TypeHelper.cast(this.findChildOfType((byte) 1), ElementNode.class);
    }

    /**
     * Splits the name into prefix and local name and builds a new element with a null namespace
     * rather than searching existing nodes.
     */
    @Override
    public final Element2 selectElementByName(String qualifiedName)
    {
        String[] ref_prefix = new String[] { null };
        String[] ref_localName = new String[] { null };
        this.splitQualifiedName(qualifiedName, ref_prefix, ref_localName);
        String prefix = ref_prefix[0];
        String localName = ref_localName[0];
        return this.createElementNs(prefix, localName, (String)null);
    }

    public Element2 createElementNs(String prefix, String localName, String namespace)
    {
        // With a style cache the cache builds the element from the qualified name; without one a
        // plain ElementNode is made.
        if (this.implementation.getStyleCache() != null)
                return this.implementation.getStyleCache().createNamed((QualifiedName2) new QualifiedName(prefix, localName, namespace, this), (Document2) this);
            else
                return new ElementNode(new QualifiedName(prefix, localName, namespace, this), this);
    }

    public final DocumentFragment2 createDocumentFragment()
    {
        return new DocumentFragmentNode(this);
    }

    @Override
    public final Text2 createTextNode(String data)
    {
        return new TextNode(data, this);
    }

    @Override
    public final Comment2 createComment(String data)
    {
        return new CommentNode(data, this);
    }

    public final CDataSection2 createCDataSection(String data)
    {
        return new CDataSectionNode(data, this);
    }

    public final ProcessingInstruction2 createProcessingInstruction(String target, String data)
    {
        return new ProcessingInstructionNode(target, data, this);
    }

    /**
     * The namespace stays the empty string whatever the name holds; only prefix and local name
     * come from splitting it.
     */
    @Override
    public final Attr2 createAttribute(String name)
    {
        String[] ref_prefix = new String[] { StringHelper.EMPTY };
        String[] ref_localName = new String[] { StringHelper.EMPTY };
        String namespace = StringHelper.EMPTY;
        this.splitQualifiedName(name, ref_prefix, ref_localName);
        return this.createAttributeNode(ref_prefix[0], ref_localName[0], namespace);
    }

    public final AttributeNode createAttributeNodeNs(String namespace, String qualifiedName)
    {
        String[] ref_prefix = new String[] { StringHelper.EMPTY };
        String[] ref_localName = new String[] { StringHelper.EMPTY };
        this.splitQualifiedName(qualifiedName, ref_prefix, ref_localName);
        return this.createAttributeNode(ref_prefix[0], ref_localName[0], namespace);
    }

    public final AttributeNode createAttributeNode(String prefix, String localName, String namespace)
    {
        QualifiedName qualifiedName = new QualifiedName(prefix, localName, namespace, this);
        AttributeNode attribute = new AttributeNode(qualifiedName, this);
        // When a style cache exists, the attribute also gets the value the cache resolves for its
        // qualified name.
        if (this.implementation.getStyleCache() != null)
        {
            attribute.setResolved(this.implementation.getStyleCache().resolveAttribute(qualifiedName));
        }

        return attribute;
    }

    public final EntityReference2 createEntityReference(String name)
    {
        return new EntityReferenceNode(name, this);
    }

    public final XmlDeclarationNode createXmlDeclaration(String version, String encoding, String standalone)
    {
        return new XmlDeclarationNode(version, encoding, standalone, this);
    }

    @Override
    public final Token createDocumentType(String name, String publicId, String systemId, String internalSubset)
    {
        return new XmlDocumentType(name, publicId, systemId, internalSubset, this);
    }

    @Override
    public final NodeCollection2 getElementsByTagName(String tagName)
    {
        return ElementQueries.byTagName(this, tagName);
    }

    public final ElementCollection getElementsByTagNames(IGenericEnumerable<String> tagNames)
    {
        return ElementQueries.byTagNames(this, tagNames);
    }

    /**
     * Both select methods call ElementQueries.select with the same conditions and differ only in
     * the mode argument, 0 here and 1 in the alternate.
     */
    protected final ElementCollection selectElements(IGenericDictionary<String, IGenericEnumerable<KeyValuePair<String, String>>> conditions)
    {
        return ElementQueries.select(this, conditions, 0);
    }

    protected final ElementCollection selectElementsAlternate(IGenericDictionary<String, IGenericEnumerable<KeyValuePair<String, String>>> conditions)
    {
        return ElementQueries.select(this, conditions, 1);
    }

    /**
     * Clones through the node's own cloneNode, then sets this document as owner; the cast throws
     * ClassCastException if the clone is not an XmlNode.
     */
    public final Node2 importNode(Node2 node, boolean deep)
    {
        Node2 clone = node.cloneNode(deep);
        ((XmlNode) clone).setOwnerDocument(this);
        return clone;
    }

    @Override
    public final Element2 createElementWithNamespace(String namespace, String qualifiedName)
    {
        String[] ref_prefix = new String[] { null };
        String[] ref_localName = new String[] { null };
        this.splitQualifiedName(qualifiedName, ref_prefix, ref_localName);
        String prefix = ref_prefix[0];
        String localName = ref_localName[0];
        // The prefix is declared only in a temporary scope while the element is created
        this.getNodeFactory().pushScope();
        this.getNodeFactory().addNamespace(prefix, namespace);
        Element2 element = this.createElementNs(prefix, localName, namespace);
        this.getNodeFactory().popScope();
        return element;
    }

    public final Attr2 createAttributeWithNamespace(String namespace, String qualifiedName)
    {
        String[] ref_prefix = new String[] { null };
        String[] ref_localName = new String[] { null };
        this.splitQualifiedName(qualifiedName, ref_prefix, ref_localName);
        return this.createAttributeNode(ref_prefix[0], ref_localName[0], namespace);
    }

    public final NodeCollection2 getElementsByTagNameNs(String namespace, String localName)
    {
        return ElementQueries.byTagNameNs(this, namespace, localName);
    }

    public final Element2 getElementById(String id)
    {
        // The walker shows whatToShow 1 with an id filter, and its first match is the result, or
        // null when nothing matches.
        NodeWalker walker = this.getContext().createWalker(this, 1, new IdFilter(id), false);
        try
        {
            return TypeHelper.cast(walker.nextNode(), ElementNode.class);
        }
        finally
        {
            // The walker is disposed in finally so it is released on return and when the cast
            // throws.
            if (walker != null)
            {
                walker.dispose();
            }
        }
    }

    /**
     * Only the first child is considered, so a declaration anywhere else is not found.
     */
    public final XmlDeclarationNode getXmlDeclaration()
    {
        return TypeHelper.cast(this.getFirstChild(), XmlDeclarationNode.class);
    }

    public final String getInputEncoding()
    {
        // Comes from the loader's charset, not from the encoding written in the XML declaration.
        return this.context.getCharset().getName();
    }

    public final String getXmlVersion()
    {
        XmlDeclarationNode declaration = this.getXmlDeclaration();
        if (declaration != null)
        {
            return declaration.getVersion();
        }

        return null;
    }

    public final boolean isXmlStandalone()
    {
        XmlDeclarationNode declaration = this.getXmlDeclaration();
        if (declaration != null)
        {
            // Only the exact string "yes" counts; "no", any other value or null gives false.
            return "yes".equals(declaration.getStandalone());
        }

        return false;
    }

    public final void setXmlStandalone(boolean value)
    {
        // Writes "yes" or "no"; without a declaration the call changes nothing.
        XmlDeclarationNode declaration = this.getXmlDeclaration();
        if (declaration != null)
        {
            declaration.setStandalone(value ? "yes" : "no");
        }
    }

    public final String getXmlEncoding()
    {
        XmlDeclarationNode declaration = this.getXmlDeclaration();
        if (declaration != null)
        {
            return declaration.getEncoding();
        }

        return null;
    }

    public final void setXmlEncoding(String encoding)
    {
        // Without a declaration the encoding is discarded.
        XmlDeclarationNode declaration = this.getXmlDeclaration();
        if (declaration != null)
        {
            declaration.setEncoding(encoding);
        }
    }

    /**
     * Independent flag, not linked to the declaration's standalone value.
     */
    public final boolean isStandalone()
    {
        return this.standalone;
    }

    public final void setStandalone(boolean value)
    {
        this.standalone = value;
    }

    public final String getDocumentUri()
    {
        return this.documentUri;
    }

    @Override
    public final void setDocumentUri(String documentUri)
    {
        this.documentUri = documentUri;
    }

    public final Node2 adoptNode(Node2 node)
    {
        throw new NotImplementedException();
    }

    @Override
    public final Lookup getDataFactory()
    {
        return this.dataFactory;
    }

    public final Node2 renameNode(Node2 node, String namespace, String qualifiedName)
    {
        throw new NotImplementedException();
    }

    @Override
    public String getBaseUri()
    {
        // The base URI is the stored document URI, so it is null until setDocumentUri is called.
        return this.documentUri;
    }

    @Override
    public String getNodeName()
    {
        return this.documentNodeName;
    }

    @Override
    public byte getNodeType()
    {
        return 9;
    }

    @Override
    public Node2 cloneNode(boolean deep)
    {
        // The copy is made through the resolver from this document's namespace URI, node name and
        // doctype token, then given the same document URI.
        Document2 copy = this.getResolver().createDocument(this.getNamespaceUri(), this.getNodeName(), this.getDocumentTypeToken());
        copy.setDocumentUri(this.getDocumentUri());
        return copy;
    }

    @Override
    public final NodeSource createSource(Node2 root, int whatToShow, NodeFilter filter, boolean expandEntityReferences)
    {
        // Each call returns a new node source; nothing is cached.
        return new NodeSourceImpl(root, whatToShow, filter, expandEntityReferences);
    }

    @Override
    public final NodeWalker createWalker(Node2 root, int whatToShow, NodeFilter filter, boolean expandEntityReferences)
    {
        // Each call returns a new walker, which the caller disposes, as getElementById does.
        return new NodeWalkerImpl(root, whatToShow, filter, expandEntityReferences);
    }

    @Override
    public XmlNode getParent4()
    {
        return this.parent4;
    }

    @Override
    public void setParent4(XmlNode parent4)
    {
        this.parent4 = parent4;
    }

    public final DocumentLoader getContextLoader()
    {
        return this.context;
    }

    /**
     * Forwarded to the loader, so the options live there, not in this document.
     */
    public final void addOptions(String... options)
    {
        this.context.addOptions(options);
    }

    public final void removeOptions(String... options)
    {
        this.context.removeOptions(options);
    }

    @Override
    public Document2 getDocument()
    {
        // Returns this document, via getContext.
        return this.getContext();
    }

}
