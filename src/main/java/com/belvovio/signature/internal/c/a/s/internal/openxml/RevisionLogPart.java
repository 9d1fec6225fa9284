package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

/**
 * Represents the Part (revisionLog) used by Excel to store information about Shared Workbook Revisions.
 */
public class RevisionLogPart extends XmlMappedPart {
    /**
     * Shared constant returned by getRelationType for every instance.
     */
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog");

    public static final String[] SCHEMA_NAMES = new String[]{"sml-sharedWorkbookRevisions.xsd"};

    /**
     * Loaded once at class initialization from sml-sharedWorkbookRevisions.xsd and shared by all
     * revision log parts.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.revisionLog+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public final Schema getSchema() {
        return schema;
    }
}
