/*
 * Converts font variant names to integer codes and back. Unlike the neighbouring converters, these
 * codes start at 1, so "normal" parses to 1 and "smallcaps" parses to 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumconverters;

import com.belvovio.signature.internal.c.a.pd.internal.serialization.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontVariantConverter extends EnumHelper {
    private final static ElementTagIndex names = new ElementTagIndex("NORMAL", "SMALLCAPS");


    @Override
    protected int parse(final String value) {
        // Matching ignores case: "SmallCaps" from format upper-cases to index 1 and parses back to
        // 2.
        switch (names.indexOf(StringHelper.toUpperInvariant(value))) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            default: {
                throw new ArgumentException3();
            }
        }
    }

    @Override
    protected String format(final int value) {
        // Code 0 is not valid here and throws, like any other unmapped code.
        switch (value) {
            case 1: {
                return "Normal";
            }
            case 2: {
                return "SmallCaps";
            }
            default: {
                throw new ArgumentException3();
            }
        }
    }
}
