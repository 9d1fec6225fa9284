/*
 * Adapts an IXPathNSResolver to the ReadContext the XPath compiler uses for namespace prefixes.
 * Only prefix-to-URI lookup is supported. The other two operations always throw a namespace error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

/**
 * Adapts an IXPathNSResolver to a ReadContext
 */
public class NamespaceResolver implements ReadContext {
    private final IXPathNSResolver resolver;

    public NamespaceResolver(IXPathNSResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public IDictionary2<String, String> getNamespacesInScope(int scopeElementIndex) {
        // Enumerating in-scope namespaces is not supported, so any caller that needs it gets a
        // namespace error.
        throw DomExceptions.createNamespaceError();
    }

    @Override
    public String lookupNamespace(String prefix) {
        // The resolver may be null when an expression is built without one; the error is raised
        // only when a prefix is actually looked up.
        if (resolver == null)
            throw DomExceptions.createNamespaceError();
        String ns = resolver.lookupNamespaceURI(prefix);
        // A prefix the resolver cannot map is an error rather than an empty namespace.
        if (ns == null)
            throw DomExceptions.createNamespaceError();
        return ns;
    }

    @Override
    public String lookupPrefix(String name) {
        throw DomExceptions.createNamespaceError();
    }
}
