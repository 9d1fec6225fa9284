package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * Describes the legacyDiagramText part, giving its content type and relationship type and
 * declaring that its data is not XML.
 */
public class LegacyDiagramTextPart extends AbstractTypedPart {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/legacyDiagramText");

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.legacyDiagramText";
    }

    @Override
    public boolean isXml() {
        return false;
    }
}
