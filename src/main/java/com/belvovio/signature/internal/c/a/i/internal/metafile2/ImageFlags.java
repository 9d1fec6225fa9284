/*
 * Declares image property bits as int constants and registers them by name as a flagged enum.
 * Every value except None is a single bit, so properties combine with |: HasAlpha | ColorSpaceRgb
 * = 2 | 16 = 18, and (flags & HasAlpha) != 0 tests one of them. None is 0, the value with no bits
 * set.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.lib.dotnet.imaging.system.Enum;

@FlagsAttribute
public final class ImageFlags
        extends Enum {
    public static final int None = 0;
    public static final int Scalable = 1;
    public static final int HasAlpha = 2;
    public static final int HasTranslucent = 4;
    public static final int PartiallyScalable = 8;
    public static final int ColorSpaceRgb = 16;
    public static final int ColorSpaceCmyk = 32;
    public static final int ColorSpaceGray = 64;
    public static final int ColorSpaceYcbcr = 128;
    public static final int ColorSpaceYcck = 256;
    public static final int HasRealDpi = 4096;
    public static final int HasRealPixelSize = 8192;
    public static final int ReadOnly = 65536;
    public static final int caching = 131072;

    static {
        Enum.register(new FlaggedEnum(ImageFlags.class, Integer.class) {
            {
                // The registered names are what the registry knows these values by; each literal
                // must stay equal to its field, which Caching ensures by reading
                // ImageFlags.caching.
                this.addConstant("Caching", ImageFlags.caching);
                this.addConstant("ColorSpaceCmyk", 32);
                this.addConstant("ColorSpaceGray", 64);
                this.addConstant("ColorSpaceRgb", 16);
                this.addConstant("ColorSpaceYcbcr", 128);
                this.addConstant("ColorSpaceYcck", 256);
                this.addConstant("HasAlpha", 2);
                this.addConstant("HasRealDpi", 4096);
                this.addConstant("HasRealPixelSize", 8192);
                this.addConstant("HasTranslucent", 4);
                this.addConstant("None", 0);
                this.addConstant("PartiallyScalable", 8);
                this.addConstant("ReadOnly", 65536);
                this.addConstant("Scalable", 1);
            }
        });
    }

}
