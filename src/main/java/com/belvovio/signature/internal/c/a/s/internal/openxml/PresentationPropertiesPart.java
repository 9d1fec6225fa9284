/*
 * Describes the presentation properties part: its presProps content type, its relationship URI,
 * and a schema loaded once when the class initializes.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class PresentationPropertiesPart extends AbstractPartType {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps");
    public static final String[] schemaNames = new String[]{""};
    /**
     * Static fields initialize in the order they are written, so schemaNames must be declared
     * above this line. Every instance then returns this same schema object.
     */
    public static final Schema schema = loadSchema(PresentationPropertiesPart.schemaNames);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public Schema getSchema() {
        return PresentationPropertiesPart.schema;
    }
    
}
