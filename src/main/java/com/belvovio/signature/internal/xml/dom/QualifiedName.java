/*
 * Mutable triple of prefix, local name and namespace, used as a map key with a cached hash. The
 * hash ignores the namespace.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

class QualifiedName {
    public String prefix;
    public String localName;
    public String namespaceUri;
    public int hash;
    private String qualifiedName;

    public QualifiedName(String prefix, String localName, String namespaceUri) {
        assign(prefix, localName, namespaceUri);
    }

    public void assign(String prefix, String localName, String namespaceUri) {
        this.prefix = prefix;
        this.localName = localName;
        this.namespaceUri = namespaceUri;
        // The prefix must be non-null or length() throws. An empty prefix adds 0, so the hash is
        // then just localName.hashCode().
        this.hash = localName.hashCode() + (prefix.length() > 0 ? prefix.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        QualifiedName q = obj instanceof QualifiedName ? (QualifiedName) obj : null;
        // The cached hash is compared first as a cheap filter; only then are all three strings
        // compared.
        return (q != null
                && q.hash == this.hash
                && ObjectUtil.areEqual(q.localName, this.localName)
                && ObjectUtil.areEqual(q.namespaceUri, this.namespaceUri)
                && ObjectUtil.areEqual(q.prefix, this.prefix));
    }

    @Override
    public int hashCode() {
        return hash;
    }

    public String getQualifiedName(QualifiedNameCache nameTable) {
        // The joined name is built once through the cache and kept. A later assign does not clear
        // it.
        if (qualifiedName == null)
            qualifiedName = nameTable.buildQualifiedName(prefix, localName);
        return qualifiedName;
    }

}
