/*
 * Describes the DrsPicture XML part. It reports a content type and a relationship type URI, and a
 * schema built once at class initialization from its path array. Namespace prefixes come from the
 * presentation base class.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class PictureXmlPart extends PresentationNamespaces {
    public static final RelationshipTypeUri pictureRelationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/pictureXml");
    public final static String[] pictureXmlPath = {""};
    public final static Schema pictureXmlNames = loadSchema(pictureXmlPath);

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.DrsPicture+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return pictureRelationshipType;
    }

    @Override
    public Schema getSchema() {
        return PictureXmlPart.pictureXmlNames;
    }
}
