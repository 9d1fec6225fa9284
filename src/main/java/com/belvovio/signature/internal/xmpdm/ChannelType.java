/*
 * Wraps one of six fixed text labels for an audio channel layout. Instances come only from the
 * static factories, and toString yields the label, which DynamicMediaSchema.setAudioChannelType
 * stores as a string value.
 */
package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public final class ChannelType {

    static final String monoLabel = "Mono";
    static final String stereoLabel = "Stereo";
    static final String fiveOneLabel = "5.1";
    static final String sevenOneLabel = "7.1";
    static final String sixteenChannelLabel = "16 Channel";
    static final String otherLabel = "Other";
    private final String name;

    // Defines .ctor as private to prevent external initializing.
    private ChannelType(String value) {
        // The guard throws only for null or empty input, and every factory passes a non-empty
        // constant.
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentNullException2("type");
        }

        name = value;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Each call builds a new object, and without an equals override two results of mono() are not
     * equal.
     */
    public static ChannelType mono() {
        return new ChannelType(monoLabel);
    }

    public static ChannelType stereo() {
        return new ChannelType(stereoLabel);
    }

    public static ChannelType fivePointOne() {
        return new ChannelType(fiveOneLabel);
    }

    public static ChannelType sevenPointOne() {
        return new ChannelType(sevenOneLabel);
    }

    public static ChannelType sixteenChannel() {
        return new ChannelType(sixteenChannelLabel);
    }

    public static ChannelType other() {
        return new ChannelType(otherLabel);
    }
}
