/*
 * Provides an element collection rooted at an owner node and limited by a NodeScopeFilter on that
 * owner, optionally combined with a selector or a caller-supplied filter. Its string indexer and
 * findNamedItem both resolve through the inherited namedItem lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.IHTMLOptionsCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.CombinedFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeScopeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.SelectorFilter;

public class HTMLOptionsCollection extends ElementCollection implements IHTMLOptionsCollection {
    public HTMLOptionsCollection(Node owner) {
        // This constructor uses owner as the root with a NodeScopeFilter on owner, so it is scoped
        // to owner as the filter constructor is.
        super(owner, new NodeScopeFilter(owner));
    }

    /**
     * The selector text becomes a SelectorFilter and is handed to the filter constructor, so the
     * owner scope is added to it as well.
     */
    public HTMLOptionsCollection(Node owner, String selectorText) {
        this(owner, new SelectorFilter(selectorText));
    }

    public HTMLOptionsCollection(Node owner, NodeFilter filter) {
        super(owner, CombinedFilter.combine(filter, new NodeScopeFilter(owner)));
    }

    @Override
    public Element get_Item(String name) {
        // This indexer and findNamedItem return the same namedItem result.
        return this.namedItem(name);
    }

    @Override
    public Element get_Item(int index) {
        return super.get_Item(index);
    }

    public Element findNamedItem(String name) {
        return this.namedItem(name);
    }
}
