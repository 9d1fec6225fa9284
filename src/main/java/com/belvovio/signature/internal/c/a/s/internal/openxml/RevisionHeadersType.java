/*
 * Describes a shared-workbook revision headers part as an XmlMappedPart: it reports that part's
 * content type and relationship type URI, and its schema set is loaded once from the shared
 * workbook revisions schema file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class RevisionHeadersType extends XmlMappedPart {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders");

    public static final String[] schemaPaths = new String[]{"sml-sharedWorkbookRevisions.xsd"};

    public static final Schema schemaSet = loadSchema(schemaPaths);

    public RevisionHeadersType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.revisionHeaders+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }

    /**
     * Final, so subclasses keep this set, which is built from schemaPaths during class
     * initialisation and shared by all instances.
     */
    @Override
    public final Schema getSchema() {
        return schemaSet;
    }
}
