package com.belvovio.signature.internal.document.layout.internal;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.Namespace;

/**
 * Scoped implementation of {@link NamespaceContextBase} that holds a list of
 * {@link Namespace} bindings for the current element scope and optionally
 * delegates to a parent context for namespaces declared in enclosing elements.
 *
 * <p>Lookups check the local bindings first; if not found, they traverse to
 * the parent context. Prefix and URI maps are built lazily on first access.</p>
 */
public final class NamespaceScope extends NamespaceContextBase
{
    /** Parent namespace context for delegating lookups to enclosing scopes. */
    private NamespaceContext parentContext;

    /** The list of namespace bindings declared in this scope. */
    private List<Namespace> namespaces;

    /** Lazily-built map from prefix to Namespace for fast lookup. */
    private Map<String, Namespace> namespacesByPrefix = null;

    /** Lazily-built map from namespace URI to Namespace for fast lookup. */
    private Map<String, Namespace> namespacesByUri = null;

    /**
     * Private constructor. Use {@link #create(NamespaceContext, List)} to create instances.
     *
     * @param parentContext the parent namespace context, or null for no delegation
     * @param namespaces    the namespace bindings for this scope
     */
    private NamespaceScope(NamespaceContext parentContext, List<Namespace> namespaces)
    {
        this.parentContext = parentContext;
        // A null list becomes an empty list, so the size(), get() and iterator() calls below never
        // meet null.
        if (namespaces == null)
        {
            this.namespaces = Collections.emptyList();
        }
        else
        {
            this.namespaces = namespaces;
        }
    }

    /**
     * Creates a new NamespaceScope with the given binding list.
     *
     * @param parentContext the parent namespace context (may be null)
     * @param namespaces    the namespace bindings for this scope (may be null)
     * @return a new NamespaceContextBase instance
     */
    public static NamespaceContextBase create(NamespaceContext parentContext, List<Namespace> namespaces)
    {
        return new NamespaceScope(parentContext, namespaces);
    }

    /**
     * Returns the namespace URI for the given prefix. Checks local bindings first
     * (by prefix), then delegates to the parent context.
     *
     * @param prefix the prefix to look up, or null/empty for default namespace
     * @return the namespace URI, or null if not found in this scope or parent
     */
    @Override
    public final String getNamespaceURI4(String prefix)
    {
        // The index is built once, on the first lookup, from the list stored by reference in the
        // constructor. Changes made to that list after the first lookup are not reflected here.
        if (this.namespacesByPrefix == null)
        {
            this.namespacesByPrefix = this.buildPrefixIndex();
        }
        Namespace ns;
        // A local binding wins over the parent's, so an inner declaration of a prefix shadows an
        // outer one with the same prefix.
        if ((ns = this.namespacesByPrefix.get(prefix)) == null && this.parentContext != null)
        {
            return this.parentContext.getNamespaceURI(prefix);
        }
        // Reached only when there is no local match and no parent.
        if (ns == null)
        {
            return null;
        }
        return ns.getNamespaceURI();
    }

    /**
     * Returns the preferred prefix for the given namespace URI. Checks local
     * bindings first (by URI), then delegates to the parent context.
     *
     * @param uri the namespace URI to look up
     * @return the preferred prefix, or null if not found in this scope or parent
     */
    @Override
    public final String getPrefix2(String uri)
    {
        if (this.namespacesByUri == null)
        {
            this.namespacesByUri = this.buildUriIndex();
        }
        Namespace ns;
        // If several local bindings share a URI, the index holds the last one, so its prefix is
        // the one returned.
        if ((ns = this.namespacesByUri.get(uri)) == null && this.parentContext != null)
        {
            return this.parentContext.getPrefix(uri);
        }
        if (ns == null)
        {
            return null;
        }
        return ns.getPrefix();
    }

    /**
     * Returns all prefixes that are mapped to the given namespace URI. Collects
     * matches from local bindings and the parent context.
     *
     * @param uri the namespace URI to look up
     * @return an iterator of prefixes, or an empty iterator if none found
     */
    @Override
    public final Iterator<String> getPrefixes(String uri)
    {
        // The list is created only on the first match, so scopes with no match allocate nothing.
        ArrayList prefixList = null;
        int i;
        int n = this.namespaces.size();
        Namespace ns;
        for (i = 0; i < n; ++i)
        {
            String nsUri;
            // A null URI is compared as "", so it matches a lookup for "". Because nsUri is never
            // null, a null argument gives no match and no exception.
            if ((nsUri = (ns = this.namespaces.get(i)).getNamespaceURI()) == null)
            {
                nsUri = "";
            }
            if (nsUri.equals(uri))
            {
                if (prefixList == null)
                {
                    prefixList = new ArrayList();
                }
                String prefix = ns.getPrefix();
                if (prefix == null)
                {
                    prefix = "";
                }
                prefixList.add(prefix);
            }
        }
        if (this.parentContext != null)
        {
            Iterator parentIterator = this.parentContext.getPrefixes(uri);
            if (prefixList == null)
            {
                // With no local match, the parent's iterator is returned as is, without copying.
                return parentIterator;
            }
            // Local prefixes come first, followed by the parent's.
            while (parentIterator.hasNext())
            {
                prefixList.add(parentIterator.next());
            }
        }
        if (prefixList == null)
        {
            // Never returns null; an empty iterator stands for no match.
            return EmptyIterator.instance();
        }
        return prefixList.iterator();
    }

    /**
     * Returns an iterator over the namespace bindings in this scope (not including
     * parent scope bindings).
     *
     * @return an iterator of {@link Namespace} objects for this scope
     */
    @Override
    public final Iterator<Namespace> getNamespaces()
    {
        return this.namespaces.iterator();
    }

    /**
     * Writes all namespace declarations in this scope to the given writer, in XML
     * attribute format (e.g., {@code xmlns:prefix="uri"} for non-default namespaces
     * and {@code xmlns="uri"} for the default namespace).
     *
     * @param writer the writer to append this scope's namespace declarations to
     * @throws IOException if writing fails
     */
    @Override
    public final void writeNamespacesTo(Writer writer) throws IOException
    {
        int n = this.namespaces.size();
        for (int i = 0; i < n; ++i)
        {
            Namespace ns = this.namespaces.get(i);
            // write(int) writes one char: 32 is a space, 58 below is ':', and 34 is the closing
            // quote.
            writer.write(32);
            writer.write("xmlns");
            if (!ns.isDefaultNamespaceDeclaration())
            {
                writer.write(58);
                writer.write(ns.getPrefix());
            }
            writer.write("=\"");
            writer.write(ns.getNamespaceURI());
            writer.write(34);
        }
    }

    /**
     * Writes all namespace declarations in this scope to the given
     * {@link XMLStreamWriter} using the streaming XML write API.
     *
     * @param writer the stream writer to receive namespace declarations
     * @throws XMLStreamException if writing fails
     */
    @Override
    public final void writeNamespacesToStream(XMLStreamWriter writer) throws XMLStreamException
    {
        int n = this.namespaces.size();
        for (int i = 0; i < n; ++i)
        {
            Namespace ns;
            // Default declarations need writeDefaultNamespace, because they carry no prefix to
            // pass to writeNamespace.
            if ((ns = this.namespaces.get(i)).isDefaultNamespaceDeclaration())
            {
                writer.writeDefaultNamespace(ns.getNamespaceURI());
            }
            else
            {
                writer.writeNamespace(ns.getPrefix(), ns.getNamespaceURI());
            }
        }
    }

    /**
     * Builds a linked hash map keyed on prefix for fast lookup of local namespace bindings.
     *
     * @return a map of prefix-to-Namespace entries
     */
    private Map<String, Namespace> buildPrefixIndex()
    {
        int size;
        // With no bindings, a shared immutable empty map is returned and nothing is put into it.
        if ((size = this.namespaces.size()) == 0)
        {
            return Collections.emptyMap();
        }
        // The capacity is size + 1 + size / 2. For 4 bindings that gives 7, which rounds up to a
        // table of 8 with a threshold of 6, so filling it never rehashes.
        LinkedHashMap map = new LinkedHashMap(size + 1 + (size >> 1));
        for (int i = 0; i < size; ++i)
        {
            Namespace ns;
            String prefix;
            if ((prefix = (ns = this.namespaces.get(i)).getPrefix()) == null)
            {
                prefix = "";
            }
            // A null prefix is stored under "". For a duplicate prefix, the later binding replaces
            // the earlier one.
            map.put(prefix, ns);
        }
        return map;
    }

    /**
     * Builds a linked hash map keyed on namespace URI for fast lookup of local namespace bindings.
     *
     * @return a map of URI-to-Namespace entries
     */
    private Map<String, Namespace> buildUriIndex()
    {
        int size;
        if ((size = this.namespaces.size()) == 0)
        {
            return Collections.emptyMap();
        }
        LinkedHashMap map = new LinkedHashMap(size + 1 + (size >> 1));
        for (int i = 0; i < size; ++i)
        {
            Namespace ns;
            String uri;
            if ((uri = (ns = this.namespaces.get(i)).getNamespaceURI()) == null)
            {
                uri = "";
            }
            map.put(uri, ns);
        }
        return map;
    }
}
