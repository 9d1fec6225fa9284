/*
 * Mutable holder for a type name, namespace, order value and owning mapping.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

class SchemaTypeName extends SchemaItem {

    private String name;

    /**
     * The namespace starts empty rather than null, while the name starts null.
     */
    private String namespace = "";

    public SchemaTypeName() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void setNamespace(String value) {
        this.namespace = value;
    }

    private TypeMapping schema;

    /**
     * Without an owning mapping, this returns the standard XML Schema namespace; with one, it
     * returns that mapping's namespace.
     */
    public String getXmlSchemaNamespace() {
        if (this.schema == null) {
            return "http://www.w3.org/2001/XMLSchema";
        }
        return this.schema.getNamespace();
    }

    private int order;

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int value) {
        this.order = value;
    }

    public TypeMapping getSchema() {
        return this.schema;
    }

    public void setSchema(TypeMapping value) {
        this.schema = value;
    }


}
