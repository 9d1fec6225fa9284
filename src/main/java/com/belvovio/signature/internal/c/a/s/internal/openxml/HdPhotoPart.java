/*
 * Describes the vnd.ms-photo image part, stored as non-XML binary with a wdp extension. It builds
 * a new relationship-type object on each getRelationType call.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class HdPhotoPart extends ImagePart {
    @Override
    public String getExtension() {
        return "wdp";
    }

    @Override
    public String getContentType() {
        return "image/vnd.ms-photo";
    }

    @Override
    public boolean isXml() {
        return false;
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return new RelationshipTypeUri("http://schemas.microsoft.com/office/2007/relationships/hdphoto");
    }
}
