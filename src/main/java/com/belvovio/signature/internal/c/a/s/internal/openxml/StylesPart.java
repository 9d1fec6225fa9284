/*
 * Describes the spreadsheet styles part: a content type and the styles relationship type URI. It
 * also holds a schema built once from sml-styles.xsd, which a final getSchema returns, so
 * subclasses cannot replace it.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class StylesPart extends XmlMappedPart {
    public static final RelationshipTypeUri stylesRelationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
    public final static String[] stylesSchemaPath = {"sml-styles.xsd"};
    public final static Schema stylesSchemaNames = loadSchema(stylesSchemaPath);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return stylesRelationshipType;
    }

    @Override
    public final Schema getSchema() {
        return stylesSchemaNames;
    }


}
