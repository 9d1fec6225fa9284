/*
 * Describes a theme part: its overrides return the theme content type, the theme relationship type
 * URI and a schema set that is loaded once from the drawing stylesheet schema file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ThemeType extends AbstractRelationPart {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");

    public static final String[] schemaPaths = new String[]{"dml-stylesheet.xsd"};

    /**
     * Depends on schemaPaths being assigned first, since static fields initialise in declaration
     * order; the loaded set is shared by every instance.
     */
    public static final Schema schemaSet = loadSchema(schemaPaths);

    public ThemeType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.theme+xml";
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
