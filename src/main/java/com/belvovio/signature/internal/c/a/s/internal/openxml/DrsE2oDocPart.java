/*
 * Describes a DrsE2oDoc part, pairing its content type with the graphicFrameDoc relationship type
 * and one schema shared by all instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DrsE2oDocPart extends PresentationNamespaces {
    /**
     * Shared constant returned by getRelationType for every instance.
     */
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/graphicFrameDoc");
    public static final String[] SCHEMA_NAMES = new String[]{""};

    /**
     * Loaded once at class initialization from SCHEMA_NAMES and reused by getSchema.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.DrsE2oDoc+xml";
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
