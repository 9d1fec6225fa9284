/*
 * Wraps one of six fixed channel-layout strings, each made by its own factory method, and returns
 * it from toString. The private constructor rejects null or empty text, so every instance holds
 * one of the listed constants. Each factory call builds a new object, and equals is not
 * overridden, so two stereo() results are unequal objects; compare their toString values instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dynamicmedia;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public final class AudioChannelType {
    static final String MONO = "Mono";
    static final String STEREO = "Stereo";
    static final String FIVE_POINT_ONE = "5.1";
    static final String SEVEN_POINT_ONE = "7.1";
    static final String SIXTEEN_CHANNEL = "16 Channel";
    static final String OTHER = "Other";
    private final String type;

    private AudioChannelType(String type) {
        if (StringUtils.isNullOrEmpty(type)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("type");
        }
        this.type = type;
    }

    @Override
    public String toString() {
        return this.type;
    }

    public static AudioChannelType mono() {
        return new AudioChannelType(MONO);
    }

    public static AudioChannelType stereo() {
        return new AudioChannelType(STEREO);
    }

    public static AudioChannelType fivePointOne() {
        return new AudioChannelType(FIVE_POINT_ONE);
    }

    public static AudioChannelType sevenPointOne() {
        return new AudioChannelType(SEVEN_POINT_ONE);
    }

    public static AudioChannelType sixteenChannel() {
        return new AudioChannelType(SIXTEEN_CHANNEL);
    }

    public static AudioChannelType other() {
        return new AudioChannelType(OTHER);
    }
}
