/*
 * Describes a part with content type application/binary that has no relationship type and shares
 * one schema object across all instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class BinaryPart extends PresentationNamespaces {
    public static final String[] SCHEMA_NAMES = new String[]{""};

    /**
     * Built once at class initialization from SCHEMA_NAMES; getSchema hands every instance this
     * same object.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/binary";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        // No relationship type exists for this part, so callers of getRelationType must handle
        // null.
        return null;
    }

    @Override
    public Schema getSchema() {
        return schema;
    }
}
