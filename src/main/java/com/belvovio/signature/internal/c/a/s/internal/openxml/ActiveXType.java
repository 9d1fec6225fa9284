/*
 * Describes one kind of package part: its three overrides return a fixed content type, a fixed
 * relationship type URI and a schema set that is loaded once when the class is initialised.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ActiveXType extends AbstractPart {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/control");

    public static final String[] schemaPaths = new String[]{"activeX.xsd"};

    /**
     * Built from schemaPaths during static initialisation, which runs in declaration order, so
     * schemaPaths must stay declared above this field.
     */
    public static final Schema schemaSet = loadSchema(schemaPaths);

    public ActiveXType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.activeX+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }

    @Override
    public Schema getSchema() {
        return schemaSet;
    }
}
