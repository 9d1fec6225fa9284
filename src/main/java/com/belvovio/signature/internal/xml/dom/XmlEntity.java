/*
 * Entity declaration node holding an atomized name, public and system identifiers, an internal
 * definition, and the base URI the context had at construction. Its replacement content is looked
 * up lazily: the first getParent call with no replacement runs a schema searcher query for the
 * name and inserts each node the query yields. The node cannot be cloned or have its inner text
 * set, writes no output and reports empty text.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.framework.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class XmlEntity extends XmlNode implements XmlParentable {
    private String name;
    private String publicId;
    private String systemId;
    private String definition;
    private XmlContainerNode replacement;
    private String baseUri;
    private boolean resolved;

    XmlEntity(String name, String publicId, String systemId, String definition, XmlContext context) {
        super(context);
        this.name = context.getNameTable().atomize(name);
        this.publicId = publicId;
        this.systemId = systemId;
        this.definition = definition;
        this.baseUri = context.getBaseUri();
    }

    @Override
    public XmlContainerNode getParent() {
        // A replacement that was already assigned is returned directly; otherwise resolution runs
        // at most once.
        if (replacement != null) {
            return replacement;
        }
        if (!resolved) {
            // The flag is set before resolving, so later calls do not retry even when resolution
            // found nothing.
            resolved = true;
            resolveReplacement();
        }
        return replacement;
    }

    @Override
    public void setParent(XmlContainerNode value) {
        this.replacement = value;
    }

    @Override
    public String getBaseUri() {
        return baseUri;
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void setInnerText(String value) {
        throw new InvalidOperationException("This operation is not supported.");
    }

    @Override
    public String getInnerXml() {
        return super.getInnerXml();
    }

    @Override
    public boolean isEntityNode() {
        return true;
    }

    @Override
    public String getLocalName() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNodeType() {
        return 6;
    }

    @Override
    public String getTextValue() {
        return StringUtils.EMPTY;
    }

    public String getInternalDefinition() {
        return definition;
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        throw new InvalidOperationException("This operation is not supported.");
    }

    @Override
    public void writeChildrenTo(XmlWriter writer) {
    }

    @Override
    public void writeTo(XmlWriter writer) {
    }

    private void resolveReplacement() {
        if (replacement != null) {
            return;
        }
        XmlDocument document = getContext().getDocument();
        // Resolution needs both a document and a searcher registered for this entity's name;
        // without either it does nothing.
        if (document == null) {
            return;
        }
        Searcher searcher = document.getDocumentSchema().getSearchers().find(name);
        if (searcher == null) {
            return;
        }
        XmlNamespaceScope scope = getNamespaceScope();
        // The query context carries this node's name table, namespace scope, document schema, base
        // URI, height and emptiness.
        XmlQueryContext queryContext = new XmlQueryContext(getContext().getNameTable(), scope,
                document != null ? document.getDocumentSchema() : null, getBaseUri(), getHeight(), isEmpty(), null);
        XmlQuery query = new XmlQuery(searcher.getExpression(), 1, queryContext);
        query.setResolver(getContext().getUriResolver());
        // The same query is evaluated again and again, and each result is inserted into this node.
        // The loop stops only when evaluate returns null.
        while (true) {
            XmlNode node = getContext().evaluate(query);
            if (node == null) {
                break;
            }
            insertNode(node, null, false, false);
        }
    }

}
