/*
 * Integer codes for bitmap compression, held as constants in a class that cannot be instantiated;
 * BmpSaveOptions defaults to Rgb (0).
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

@Public
public final class BitmapCompression {
    private BitmapCompression(){
    }

    public static final int Rgb = 0;

    public static final int Rle8 = 1;

    public static final int Rle4 = 2;

    public static final int Bitfields = 3;

    public static final int Jpeg = 4;

    public static final int Png = 5;
}
