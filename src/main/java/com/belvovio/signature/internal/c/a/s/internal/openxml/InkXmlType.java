/*
 * Describes an ink XML part: its overrides return a fixed content type, a fixed inkXml
 * relationship type URI and a schema set that is built once at class initialisation.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class InkXmlType extends PresentationNamespaces {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2007/relationships/inkXml");

	public static final String[] schemaPaths = new String[] {""};

	/**
	 * Computed from schemaPaths at class load, so schemaPaths must remain declared before this
	 * field.
	 */
	public static final Schema schemaSet = loadSchema(schemaPaths);

	public InkXmlType() {
	}

    @Override
	public String getContentType() {
		return "application/vnd.ms-office.DrsInk+xml";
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
