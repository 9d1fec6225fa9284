/*
 * Collects public int constants, each named after its own decimal value, so code can refer to
 * these exact numbers by name.
 */
package com.belvovio.signature.internal.drawing3;

public class PathFlags {

    public static final int FLAG_0 = 0;
    public static final int FLAG_15 = 15;
    /**
     * The values 65536, 131072, 262144, 524288, 1048576 and 2097152 are the single powers of two
     * from 2^16 to 2^21, each setting one bit. FLAG_0 sets no bit, and every other constant sets
     * several.
     */
    public static final int FLAG_65536 = 65536;
    public static final int FLAG_131072 = 131072;
    public static final int FLAG_135173 = 135173;
    public static final int FLAG_135174 = 135174;
    public static final int FLAG_137224 = 137224;
    public static final int FLAG_139273 = 139273;
    public static final int FLAG_196865 = 196865;
    public static final int FLAG_197634 = 197634;
    public static final int FLAG_198659 = 198659;
    public static final int FLAG_262144 = 262144;
    public static final int FLAG_397319 = 397319;
    public static final int FLAG_524288 = 524288;
    public static final int FLAG_925707 = 925707;
    public static final int FLAG_1048576 = 1048576;
    public static final int FLAG_1052676 = 1052676;
    public static final int FLAG_1060876 = 1060876;
    public static final int FLAG_1851406 = 1851406;
    public static final int FLAG_2097152 = 2097152;
    public static final int FLAG_2498570 = 2498570;
    public static final int FLAG_3424269 = 3424269;
    public static final int FLAG_8207 = 8207;

}
