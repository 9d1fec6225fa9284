/*
 * Holds three independent strings, local name, namespace URI and prefix, through plain getters and
 * setters. Nothing validates or links the three values, and each starts as null until it is set.
 */
package com.belvovio.signature.internal.slides;

class QualifiedName {
    private String localName;
    private String namespaceUri;
    private String prefix;

    public final String getNamespaceUri() {
        return namespaceUri;
    }

    public final void setNamespaceUri(String value) {
        this.namespaceUri = value;
    }

    public final String getLocalName() {
        return localName;
    }

    public final void setLocalName(String value) {
        this.localName = value;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(String value) {
        this.prefix = value;
    }

}
