/*
 * Describes the custom XML properties part by returning a fixed content type, a shared
 * relationship type URI and a schema. All three come from constants or static fields, so every
 * instance reports the same values. The schema is loaded once, when the class initializes, from
 * SCHEMA_FILES.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class CustomXmlPropsPart extends PresentationNamespaces {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps");
    public static final String[] SCHEMA_FILES = new String[]{""};
    public static final Schema SCHEMA = loadSchema(SCHEMA_FILES);

    public CustomXmlPropsPart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.customXmlProperties+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public Schema getSchema() {
        return SCHEMA;
    }
}
