/*
 * Describes a chart style part: its overrides return a fixed content type, a fixed relationship
 * type URI and a schema set that is built once when the class is initialised.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ChartStyleType extends PresentationNamespaces {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2011/relationships/chartStyle");

    public static final String[] schemaPaths = new String[]{""};

    /**
     * Built from schemaPaths during class initialisation, so schemaPaths must stay declared above
     * this field; every instance shares the one result.
     */
    public static final Schema schemaSet = loadSchema(schemaPaths);

    public ChartStyleType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.chartstyle+xml";
    }

    @Override
    public Schema getSchema() {
        return schemaSet;
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }
}
