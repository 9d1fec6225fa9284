/*
 * Annotated singleton: the private constructor leaves INSTANCE as the only instance.
 */
package com.belvovio.signature.internal.platform.dotnet.compat.internal.system;

@FormatInfoMarker
public class DecodeParameters {
    public static final DecodeParameters INSTANCE = new DecodeParameters();

    private DecodeParameters() {
    }
}
