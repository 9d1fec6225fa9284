/*
 * Describes the package core-properties part, with a fixed content type and a package-level
 * metadata relationship type URI; it overrides no schema, so the schema handling of
 * SchemaPartTypeBase applies.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class CorePropertiesType extends SchemaPartTypeBase {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");

    public CorePropertiesType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-package.core-properties+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }
}
