/*
 * Abstract base for thumbnail parts: it fixes the package thumbnail relationship type URI, reports
 * non-XML content through isXml, and defines no content type itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class ThumbnailType extends RelationshipTypeBase {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");


    public ThumbnailType() {
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }

    @Override
    public boolean isXml() {
        return false;
    }
}
