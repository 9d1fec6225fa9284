/*
 * Base holder for a schema particle's name, type, content, namespace and depth, each a plain field
 * behind a getter and setter. The inherited namespace-URI accessors read and write the same
 * namespace field, so both views always agree.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.runtime.shared.ms.System.UriParser;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.WeakReferenceHolder;

public abstract class SchemaParticleBase extends SchemaItem {
    private String name;
    private UriParser type;
    private WeakReferenceHolder[] attributes;
    private int depth;
    private SchemaContent content;
    private String namespace;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final SchemaContent getContent() {
        return content;
    }

    public final void setContent(SchemaContent value) {
        content = value;
    }

    public final String getNamespace() {
        return namespace;
    }

    public final void setNamespace(String value) {
        namespace = value;
    }

    public final UriParser getType() {
        return type;
    }

    public final void setType(UriParser value) {
        type = value;
    }

    @Override
    public String getNamespaceUri() {
        // Delegates to getNamespace, so the URI and the namespace are one value.
        return getNamespace();
    }

    @Override
    public void setNamespaceUri(String value) {
        setNamespace(value);
    }

    @Override
    public void setAttributes(WeakReferenceHolder[] value) {
        attributes = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }
}
