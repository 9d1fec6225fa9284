/*
 * Describes the audio/x-ms-wma part. It uses the same audio relationship URI as WavAudioPart but
 * holds it in its own constant object.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class WmaAudioPart extends ContentPart2 {
    public static final RelationshipTypeUri AUDIO_RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");

    @Override
    public String getContentType() {
        return "audio/x-ms-wma";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return AUDIO_RELATIONSHIP_TYPE;
    }
}
