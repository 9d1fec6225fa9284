/*
 * Abstract base for image parts. Subclasses inherit one shared image relationship type URI and
 * must supply a file extension.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class ImagePart extends RelationshipTypeBase {
    public static final RelationshipTypeUri imageRelationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");

    public abstract String getExtension();

    @Override
    public RelationshipTypeUri getRelationType() {
        return imageRelationshipType;
    }

}
