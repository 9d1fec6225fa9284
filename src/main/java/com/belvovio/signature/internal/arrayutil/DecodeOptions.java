/*
 * Single shared instance exposed as INSTANCE; the private constructor blocks other construction,
 * and toString returns StringHelper.empty.
 */
package com.belvovio.signature.internal.arrayutil;

@FormatInfoMarker
public final class DecodeOptions {

    public static final DecodeOptions INSTANCE = new DecodeOptions();

    private DecodeOptions() {
    }

    @Override
    public String toString() {
        return StringHelper.empty;
    }
}
