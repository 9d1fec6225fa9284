/*
 * Describes the spreadsheet external link part by returning a fixed content type, a shared
 * relationship type URI and a schema. The schema is loaded once, when the class initializes, from
 * the supplementary workbooks schema file name. getSchema is final, so subclasses cannot change
 * which schema is reported.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ExternalLinkPart extends XmlMappedPart {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink");
    public static final String[] SCHEMA_FILES = new String[]{"sml-supplementaryWorkbooks.xsd"};
    public static final Schema SCHEMA = loadSchema(SCHEMA_FILES);

    public ExternalLinkPart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public final Schema getSchema() {
        return SCHEMA;
    }
}
