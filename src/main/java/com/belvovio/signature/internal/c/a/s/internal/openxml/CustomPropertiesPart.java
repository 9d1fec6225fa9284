/*
 * Describes the custom properties part by giving its content type and its custom-properties
 * relationship URI, and adds nothing else to its base class.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class CustomPropertiesPart extends SchemaPartTypeBase {

    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.custom-properties+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }
    
}
