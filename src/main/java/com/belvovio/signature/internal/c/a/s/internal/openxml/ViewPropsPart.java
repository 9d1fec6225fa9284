/*
 * Describes the presentation view properties part, pairing its content type with the viewProps
 * relationship type and one schema shared by all instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ViewPropsPart extends AbstractPartType {
    /**
     * Shared constant returned by getRelationType for every instance.
     */
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
    public static final String[] SCHEMA_NAMES = new String[]{""};

    /**
     * Loaded once when the class initializes, from SCHEMA_NAMES, and returned by getSchema.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml";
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
