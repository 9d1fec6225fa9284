/*
 * Describes a chartex XML part, pairing its content type with a fixed relationship type and one
 * schema shared by all instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ChartExPart extends PresentationNamespaces {
    /**
     * One shared constant, so every instance reports the same relationship type object.
     */
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.microsoft.com/office/2014/relationships/chartEx");
    public static final String[] SCHEMA_NAMES = new String[]{""};

    /**
     * Loaded once when the class initializes, from SCHEMA_NAMES, and returned unchanged by
     * getSchema.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.chartex+xml";
    }

    @Override
    public Schema getSchema() {
        return schema;
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }
}
