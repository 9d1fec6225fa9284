/*
 * Describes a custom XML part whose content type is InkML, together with its customXml
 * relationship type and a schema built once from one schema file during class initialization.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class CustomXmlRelationship extends PresentationNamespaces {
    public static final RelationshipTypeUri TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml");
    public static final String[] SCHEMA_FILES = new String[]{"Inkml.xsd"};
    /**
     * Built after SCHEMA_FILES because static fields initialize in textual order, and shared by
     * every instance through getSchema.
     */
    public static final Schema SCHEMA = loadSchema(SCHEMA_FILES);

    @Override
    public String getContentType() {
        return "application/inkml+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return TYPE;
    }

    @Override
    public Schema getSchema() {
        return SCHEMA;
    }
}
