/*
 * Describes a custom XML part as content type application/xml with the customXml relationship type
 * and one schema shared by all instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class CustomXmlPart extends PresentationNamespaces {
    /**
     * A single shared instance that getRelationType returns on every call.
     */
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml");
    public static final String[] SCHEMA_NAMES = new String[]{""};

    /**
     * Created once at class initialization from SCHEMA_NAMES rather than per part, so all parts
     * share it.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public Schema getSchema() {
        return schema;
    }
}
