/*
 * Describes the XML digital-signature part. It reports its content type and relationship type and
 * validates against a schema loaded once from a single XSD file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DigitalSignaturePart extends PresentationNamespaces {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/signature");
    public static final String[] SCHEMA_FILES = {"opc-digSig.xsd"};
    /**
     * Declared after SCHEMA_FILES on purpose: static fields initialize in textual order, so this
     * line must see the array already set.
     */
    public static final Schema SCHEMA = loadSchema(DigitalSignaturePart.SCHEMA_FILES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public final Schema getSchema() {
        return SCHEMA;
    }
}
