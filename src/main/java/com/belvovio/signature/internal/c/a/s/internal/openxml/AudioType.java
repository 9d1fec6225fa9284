/*
 * Describes an audio part: it reports the MPEG audio content type and a fixed audio relationship
 * type URI, which every instance shares through the static field.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class AudioType extends ContentPart2 {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");

    public AudioType() {
    }

    @Override
    public String getContentType() {
        return "audio/mpeg";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }
}
