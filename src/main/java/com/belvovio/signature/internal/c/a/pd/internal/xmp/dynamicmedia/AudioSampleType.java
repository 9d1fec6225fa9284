/*
 * Wraps a sample-format string chosen through static factory methods and returns it from toString.
 * The constants are public, so callers can compare toString output against them. Every factory
 * call builds a new object and equals is not overridden, so comparing two instances only matches
 * the same object. The private constructor rejects null or empty text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dynamicmedia;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public final class AudioSampleType {
    public static final String INT8 = "8Int";
    public static final String INT16 = "16Int";
    public static final String INT24 = "24Int";
    public static final String INT32 = "32Int";
    public static final String FLOAT32 = "32Float";
    public static final String COMPRESSED = "Compressed";
    public static final String PACKED = "Packed";
    public static final String OTHER = "Other";
    private final String type;

    private AudioSampleType(String type) {
        if (StringUtils.isNullOrEmpty(type)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("type");
        }
        this.type = type;
    }

    @Override
    public String toString() {
        return this.type;
    }

    public static AudioSampleType int8() {
        return new AudioSampleType(INT8);
    }

    public static AudioSampleType int16() {
        return new AudioSampleType(INT16);
    }

    public static AudioSampleType int24() {
        return new AudioSampleType(INT24);
    }

    public static AudioSampleType int32() {
        return new AudioSampleType(INT32);
    }

    public static AudioSampleType float32() {
        return new AudioSampleType(FLOAT32);
    }

    public static AudioSampleType compressed() {
        return new AudioSampleType(COMPRESSED);
    }

    public static AudioSampleType packed() {
        return new AudioSampleType(PACKED);
    }
}
