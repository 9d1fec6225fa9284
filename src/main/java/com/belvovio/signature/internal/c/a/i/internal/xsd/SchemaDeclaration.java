/*
 * Holds a schema declaration's prefix, namespace URI, maximum occurrence count and owning schema
 * document, on top of the SchemaObject basics.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

class SchemaDeclaration extends SchemaObject {
    private String prefix;
    private String namespaceUri;
    private int maxOccurs;
    private SchemaDocument schema;

    public SchemaDeclaration() {
        this.namespaceUri = "";
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public String getNamespaceUri() {
        return this.namespaceUri;
    }

    public void setNamespaceUri(String value) {
        this.namespaceUri = value;
    }

    /**
     * Uses the owning schema's target namespace. A declaration not attached to any schema reports
     * the XML Schema namespace itself.
     */
    public String getEffectiveNamespace() {
        if (this.schema == null) {
            return "http://www.w3.org/2001/XMLSchema";
        }
        return this.schema.getTargetNamespace();
    }

    public int getMaxOccurs() {
        return this.maxOccurs;
    }

    public void setMaxOccurs(int value) {
        this.maxOccurs = value;
    }

    public SchemaDocument getSchema() {
        return this.schema;
    }

    public void setSchema(SchemaDocument value) {
        this.schema = value;
    }
}
