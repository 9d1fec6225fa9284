/*
 * Describes a theme override part: its overrides return a fixed content type, a fixed
 * themeOverride relationship type URI and a schema set that is built once when the class is
 * initialised.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ThemeOverrideType extends AbstractRelationPart {

    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");

	public static final String[] schemaPaths = new String[] {""};

	/**
	 * Built from schemaPaths during static initialisation, so schemaPaths must stay declared above
	 * it; every instance shares this one set.
	 */
	public static final Schema schemaSet = loadSchema(schemaPaths);

	public ThemeOverrideType() {
	}

    @Override
	public String getContentType() {
		return "application/vnd.openxmlformats-officedocument.themeOverride+xml";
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
