/*
 * Describes a presentation user-defined tags part: its overrides return the tags content type, the
 * tags relationship type URI and a schema set that is loaded once from the user-defined tags
 * schema file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class UserDefinedTagsType extends AbstractPartType {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags");

    public static final String[] schemaPaths = new String[]{"pml-userDefinedTags.xsd"};

    /**
     * Built from schemaPaths when the class is initialised, so that field must stay declared
     * first.
     */
    public static final Schema schemaSet = loadSchema(schemaPaths);

    public UserDefinedTagsType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.tags+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }

    @Override
    public Schema getSchema() {
        return schemaSet;
    }
}
