/*
 * Describes the package's content-types part: it has a schema loaded from opc-contentTypes.xsd but
 * no real content type or relationship type. Callers may read getContentType, which yields a fixed
 * placeholder, but must not call getRelationType, which always throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.xmlschema.Schema;

public class OpcContentTypesPart extends PackagePartBase {
    public static final String[] SCHEMA_NAMES = new String[]{"opc-contentTypes.xsd"};

    /**
     * Loaded once when the class initializes and shared by all instances through getSchema.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "not applicable";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        // This part is never the target of a relationship, so asking for its type is treated as an
        // invalid operation.
        throw new InvalidOperationException("not applicable");
    }

    @Override
    public Schema getSchema() {
        return schema;
    }
}
