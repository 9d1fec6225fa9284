/*
 * Holds fifteen named int tag constants in a class that cannot be instantiated, so it serves only
 * as a holder of static values.
 */
package com.belvovio.signature.internal.c.a.i.internal.constants;

public final class FourCcTags {

    public static final int ChunkTag01 = 1953524835;
    public static final int ChunkTag02 = 1919970659;
    public static final int ChunkTag03 = 1735282755;
    public static final int ChunkTag04 = 544240231;
    public static final int ChunkTag05 = 1414744396;
    public static final int ChunkTag06 = 1735093868;
    public static final int ChunkTag07 = 543842927;
    public static final int ChunkTag08 = 1701273968;
    public static final int ChunkTag09 = 5391427;
    public static final int ChunkTag10 = 7496803;
    public static final int ChunkTag11 = 7488579;
    /**
     * This value equals the key that CdrObjectRegistry maps to CdrStyle, so changing one without
     * the other would break the match.
     */
    public static final int ChunkTag12 = 1953264755;
    public static final int ChunkTag13 = 1952671094;
    public static final int ChunkTag14 = 0x46464952;
    public static final int ChunkTag15 = 0x04034B50;

    private FourCcTags() {
    }
}
