/*
 * Audio part with content type audio/unknown. It uses the same audio relationship URI as
 * WavAudioPart2, so only the content type tells the two apart.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class UnknownAudioPart extends ContentPart2 {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");

    @Override
    public String getContentType() {
        return "audio/unknown";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }
    
}
