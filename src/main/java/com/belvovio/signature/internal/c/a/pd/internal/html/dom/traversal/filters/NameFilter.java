package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Matches nodes by name in one of two modes. The first checks a list of plain names against
 * getNodeName. The second checks a list of namespace and local-name pairs against an element's
 * getNamespaceURI and getLocalName. Each constructor also computes a flag that, when true, makes
 * acceptNode accept every node. Nodes that do not match are skipped, never rejected.
 */
public class NameFilter extends NodeFilter {

    /**
     * Non-null only in plain-name mode; acceptNode picks the mode by testing this field.
     */
    private final IGenericList<String> names;
    private final IGenericList<KeyValuePair2<String, String>> qualifiedNames;

    private boolean matchesAnyName;
    private boolean matchesNamespace;

    public NameFilter(GenericList2<String> names, String name) {
        this.names = new GenericList<String>(names);
        this.qualifiedNames = null;
        this.matchesAnyName = this.names.containsItem(name);
    }

    public NameFilter(String name, String elementNodeName) {
        this(new GenericList<String>(), elementNodeName);
        this.names.addItem(name);
        // Replaces the flag set by the delegated constructor, whose list was still empty at that
        // point.
        this.matchesAnyName = StringHelper.equalsIgnoreCase(name, elementNodeName);
    }

    public NameFilter(String namespace, String name, String elementNodeName) {
        this.names = null;
        this.qualifiedNames = new GenericList<KeyValuePair2<String, String>>();
        this.matchesNamespace = qualifiedNames.containsItem(new KeyValuePair2<String, String>(elementNodeName, elementNodeName));
        this.qualifiedNames.addItem(new KeyValuePair2<String, String>(namespace, name));
        // True only when elementNodeName equals both name and namespace ignoring case; the earlier
        // assignment to this field is overwritten.
        this.matchesNamespace = StringHelper.equalsIgnoreCase(name, elementNodeName) && StringHelper.equalsIgnoreCase(namespace, elementNodeName);
    }

    @Override
    public short acceptNode(Node node) {
        if (this.names != null) {
            if (this.matchesAnyName || this.names.containsItem(node.getNodeName())) {
                return FILTER_ACCEPT;
            }
        } else {
            // The cast assumes every node reaching pair mode is an element.
            Element elem = (Element) node;
            KeyValuePair2<String, String> pair = new KeyValuePair2<String, String>(elem.getNamespaceURI(), elem.getLocalName());

            if (this.matchesNamespace || this.qualifiedNames.containsItem(pair.copy())) {
                return FILTER_ACCEPT;
            }
        }
        return FILTER_SKIP;
    }
}
