/*
 * Wraps a fixed text label for an audio sample format. Instances come only from the static
 * factories, and toString yields the label, which DynamicMediaSchema.setAudioSampleType stores as
 * a string value.
 */
package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public final class SampleType {

    static final String int8Type = "8Int";
    static final String int16Type = "16Int";
    static final String int24Type = "24Int";
    static final String int32Type = "32Int";
    static final String float32Type = "32Float";
    static final String compressedType = "Compressed";
    static final String packedType = "Packed";
    static final String otherType = "Other";
    private final String name;

    // Defines .ctor as private to prevent external initializing.
    private SampleType(String value) {
        // The guard throws only for null or empty input, and the factories pass non-empty
        // constants.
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
     * Each call builds a new object, and without an equals override two results of int8() are not
     * equal.
     */
    public static SampleType int8() {
        return new SampleType(int8Type);
    }

    public static SampleType int16() {
        return new SampleType(int16Type);
    }

    public static SampleType int24() {
        // Qualifying the name with SampleType reads the same constant as the unqualified form used
        // above.
        return new SampleType(SampleType.int24Type);
    }

    public static SampleType int32() {
        return new SampleType(SampleType.int32Type);
    }

    public static SampleType float32() {
        return new SampleType(SampleType.float32Type);
    }

    public static SampleType compressed() {
        return new SampleType(SampleType.compressedType);
    }

    public static SampleType packed() {
        return new SampleType(SampleType.packedType);
    }
}
