/*
 * Identifies the extended properties part type by its relationship type URI and content type, on
 * top of SchemaPartTypeBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class ExtendedPropertiesPart extends SchemaPartTypeBase
{
    public final static RelationshipTypeUri relationshipType =
            new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");

    @Override
    public RelationshipTypeUri getRelationType()
    {
        // relationshipType is static, so reading it through this returns the same shared object
        // from every instance.
        return this.relationshipType;
    }

    @Override
    public String getContentType()
    {
        return "application/vnd.openxmlformats-officedocument.extended-properties+xml";
    }
}
