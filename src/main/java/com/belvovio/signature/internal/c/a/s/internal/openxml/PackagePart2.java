/*
 * Abstract base for parts linked through the package relationship type URI. Subclasses such as the
 * sheet parts supply only the content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class PackagePart2 extends AbstractTypedPart {
    public static final RelationshipTypeUri packageRelationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");

    @Override
    public RelationshipTypeUri getRelationType() {
        return packageRelationshipType;
    }


}
