/*
 * Generic XML part with content type application/xml and a schema loaded once per class.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class XmlPart extends PresentationNamespaces {
    public static final String[] schemaNames = new String[]{""};
    public static final Schema schema = loadSchema(XmlPart.schemaNames);

    @Override
    public String getContentType() {
        return "application/xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        // This part type has no relationship type, so callers receive null and must handle it.
        return null;
    }

    @Override
    public Schema getSchema() {
        return XmlPart.schema;
    }
    
}
