/*
 * Holds five shared, mutable public static int settings; reassigning one affects every later
 * reader.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon;

public class CodecLimits {
    public static int bufferSize = 64;
    public static int maxIterations = 10;
    public static int minSamples = 4;
    public static int maxSamples = 4;
    public static int defaultQuality = 8;
}
