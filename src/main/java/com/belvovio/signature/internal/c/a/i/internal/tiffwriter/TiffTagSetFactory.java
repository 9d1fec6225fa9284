/*
 * Picks the tag set for a TiffOptions from its file standard, passing the tiling flag to the
 * baseline and extended sets.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffwriter;

import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.tifftagsets.BaselineTiffTagSet;
import com.belvovio.signature.internal.c.a.i.internal.tifftagsets.DefaultTiffTagSet;
import com.belvovio.signature.internal.c.a.i.internal.tifftagsets.ExtendedTiffTagSet;
import com.belvovio.signature.internal.c.a.i.internal.tifftagsets.TiffTagSet;

public final class TiffTagSetFactory {
    public static TiffTagSet createTagSet(TiffOptions opts) {
        if (opts == null) throw new ArgumentNullException("options");

        TiffTagSet set;
        // Standard 0 maps to the baseline set and 1 to the extended set; any other value, with
        // tiling ignored, gets a DefaultTiffTagSet.
        switch (opts.getFileStandard()) {
            case 0:
                set = new BaselineTiffTagSet(opts.isTiled());
                break;
            case 1:
                set = new ExtendedTiffTagSet(opts.isTiled());
                break;
            default:
                set = new DefaultTiffTagSet();
        }

        return set;
    }

    /**
     * Private so the class serves only its static method.
     */
    private TiffTagSetFactory() {
    }
}
