/*
 * Describes a spreadsheet volatile dependencies part as an XmlMappedPart: it reports that part's
 * content type and relationship type URI, and its schema set is loaded once from the volatile
 * dependencies schema file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class VolatileDependenciesType extends XmlMappedPart {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies");

    public static final String[] schemaPaths = new String[]{"sml-volatileDependencies.xsd"};

    public static final Schema schemaSet = loadSchema(schemaPaths);

    public VolatileDependenciesType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.volatileDependencies+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }

    /**
     * Final, so subclasses cannot swap this set, which is built from schemaPaths during class
     * initialisation and shared by all instances.
     */
    @Override
    public final Schema getSchema() {
        return schemaSet;
    }
}
