/*
 * Describes the audio/wav part. Every instance returns the same static audio relationship-type
 * constant rather than creating a new one.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class WavAudioPart extends ContentPart2 {
    public static final RelationshipTypeUri AUDIO_RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");

    @Override
    public String getContentType() {
        return "audio/wav";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return AUDIO_RELATIONSHIP_TYPE;
    }
}
