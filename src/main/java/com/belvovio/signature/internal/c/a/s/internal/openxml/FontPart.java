/*
 * Describes the font data part, with content type application/x-fontdata and the font relationship
 * URI. isXml is overridden to false, replacing MimePart's default of true.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class FontPart extends AbstractTypedPart {

    @Override
    public String getContentType() {
        return "application/x-fontdata";
    }

    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/font");

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public boolean isXml() {
        return false;
    }
    
}
