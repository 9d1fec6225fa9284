/*
 * Holds a node name as prefix, local name and namespace URI tied to a document context. The
 * qualified name and a missing namespace URI are derived on first request and cached, and
 * isResolved may rewrite all three parts.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Named;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a node name made of a prefix, a local name and a namespace.
 */
public class QualifiedName implements Named {
    private String localName;
    private String fullName;

    private String namespaceUri;
    private String prefix;
    public XmlDocument2 context;

    public QualifiedName(String prefix, String localName, String ns, XmlDocument2 canonicalContext)
    {
        this.prefix = prefix;
        this.localName = localName;
        this.namespaceUri = ns;
        this.context = canonicalContext;
    }

    @Override
    public final String getName()
    {
        return localName;
    }

    /**
     * Joins prefix and local name only when both are non-empty, interning the result in the
     * context's name table; otherwise the non-empty part is used, e.g. "ds" and "Signature" give
     * "ds:Signature", "" and "Signature" give "Signature".
     */
    public final String getQualifiedName()
    {
        if (fullName == null)
        {
            if (prefix.length() > 0)
            {
                if (localName.length() > 0)
                {
                    String name = StringHelper.concat(new String[]{prefix, ":", localName});
                    synchronized (context.getNameTable())
                    {
                        // Checked again under the lock so that only one thread's string is stored
                        // in the cache.
                        if (fullName == null)
                        {
                            fullName = context.getNameTable().add(name);
                        }

                        return fullName;
                    }
                }
                else
                    fullName = prefix;
            }
            else
                fullName = localName;
        }

        return fullName;
    }

    public final String getNamespaceUri()
    {
        if (namespaceUri == null)
        {
            // A null URI is looked up from the prefix through the context and kept for later
            // calls.
            namespaceUri = getContext().lookupNamespaceUri(getPrefix());
        }

        return namespaceUri;
    }

    public final XmlDocument2 getContext()
    {
        return context;
    }

    public final String getPrefix()
    {
        return prefix;
    }

    public final void setPrefix(String value)
    {
        prefix = value;
    }

    /**
     * True with no prefix, or with a prefix the node factory maps when xhtml is supported or the
     * URI is the default; otherwise prefix "x" and local "a" become local "x:a" with an empty
     * prefix, and false is returned.
     */
    public final boolean isResolved()
    {
        if (StringHelper.isNullOrEmpty(getPrefix()))
            return true; // no prefix to resolve

        // known namespace, accepted when the xhtml feature is supported or the namespace is the default one
        if (!StringHelper.isNullOrEmpty(getContext().getNodeFactory().lookupNamespace(getPrefix())) &&
                (context.getImplementation().hasFeature("xhtml", StringHelper.EMPTY) ||
                context.isDefaultNamespace(getNamespaceUri())))
            return true;

        // Prefix not resolved.
        // In this case treat the prefix as part of the element/attribute name
        fullName = localName = StringHelper.format("{0}:{1}", new Object[]{prefix, localName});
        prefix = StringHelper.EMPTY;
        namespaceUri = null;

        return false;
    }
}
