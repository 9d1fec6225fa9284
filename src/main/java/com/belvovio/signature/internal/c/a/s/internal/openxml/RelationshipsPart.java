/*
 * Describes the package relationships part: its content type and a schema loaded once from
 * opc-relationships.xsd.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.xmlschema.Schema;

public class RelationshipsPart extends PackagePartBase {
    public static final String[] schemaNames = new String[]{"opc-relationships.xsd"};
    public static final Schema schema = loadSchema(RelationshipsPart.schemaNames);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-package.relationships+xml";
    }

    /**
     * A relationships part has no relationship type of its own, so this always throws
     * InvalidOperationException. Generic code that calls it on any part must expect that.
     */
    @Override
    public RelationshipTypeUri getRelationType() {
        throw new InvalidOperationException("not applicable");
    }

    @Override
    public Schema getSchema() {
        return RelationshipsPart.schema;
    }
    
}
