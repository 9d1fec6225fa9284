/*
 * WAV audio part with content type audio/x-wav. It shares the audio relationship URI with
 * UnknownAudioPart.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class WavAudioPart2 extends ContentPart2 {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");

    @Override
    public String getContentType() {
        return "audio/x-wav";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

}
