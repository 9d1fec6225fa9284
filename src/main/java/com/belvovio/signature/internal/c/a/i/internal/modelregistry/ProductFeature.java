/*
 * Declares bit-flag constants, one power of two per licensing model, and registers them as a
 * flagged enum. ModelCatalog uses these values as model keys, and its error message names an id
 * through this table.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

@FlagsAttribute
public final class ProductFeature extends Enum
{
    public final static int Undefined = 0;
    public final static int Conversion = 1;
    public final static int MergeImage = 2;
    public final static int ImageAlbum = 4;
    public final static int Resize = 8;
    public final static int RotateFlip = 16;
    public final static int Compress = 32;
    public final static int Crop = 64;
    public final static int Deskew = 128;
    public final static int ImageEffect = 256;
    public final static int Animation = 512;

    static
    {
        Enum.register(new ProductFeatureRegistry());
    }


    private ProductFeature()
    {
    }

    /**
     * Registers as a flagged enum so values can be combined; each name and value must match the
     * field above it.
     */
    private final static class ProductFeatureRegistry extends Enum.FlaggedEnum
    {
        ProductFeatureRegistry()
        {
            super(ProductFeature.class, Integer.class);
            addConstant("Undefined", 0L);
            addConstant("Conversion", 1L);
            addConstant("MergeImage", 2L);
            addConstant("ImageAlbum", 4L);
            addConstant("Resize", 8L);
            addConstant("RotateFlip", 16L);
            addConstant("Compress", 32L);
            addConstant("Crop", 64L);
            addConstant("Deskew", 128L);
            addConstant("ImageEffect", 256L);
            addConstant("Animation", 512L);
        }
    }
}
