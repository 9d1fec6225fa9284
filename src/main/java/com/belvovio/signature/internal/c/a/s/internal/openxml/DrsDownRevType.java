/*
 * Describes a drawing down-revision part: its overrides return a fixed content type, a fixed
 * relationship type URI and a schema set that is loaded once at class initialisation.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DrsDownRevType extends PresentationNamespaces {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/downRev");

	public static final String[] schemaPaths = new String[] {""};

	/**
	 * Depends on schemaPaths above having been assigned first, since static fields initialise in
	 * declaration order; all instances share the result.
	 */
	public static final Schema schemaSet = loadSchema(schemaPaths);

	public DrsDownRevType() {
	}

    @Override
	public String getContentType() {
		return "application/vnd.ms-office.DrsDownRev+xml";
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
