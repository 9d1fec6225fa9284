/*
 * Stateless matching helpers used to find signatures: one compares strings by a mode flag, and two
 * compare a document rectangle against a signature's stored position and size. Both rectangle
 * checks apply the same per-axis tolerance test to top, left, height and width, and require all
 * four to pass.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.msMath;

public class SignatureMatcher {
    /// Finds string in source string using findFlag
    public static boolean matchString(String value, String source, int findFlag) {
        // An empty or null source never matches a non-empty value; it matches only when the value
        // is also empty or null. Flags 0 to 3 select equals, starts-with, ends-with and contains,
        // and any other flag yields false.
        boolean res = false;
        if (!StringExtensions.isNullOrEmpty(source)) {
            String sourceTo = source;
            switch (findFlag) {
                case 0:
                    res = StringExtensions.equals(sourceTo, value);
                    break;
                case 1:
                    res = StringExtensions.startsWith(sourceTo, value);
                    break;
                case 2:
                    res = StringExtensions.endsWith(sourceTo, value);
                    break;
                case 3:
                    res = StringExtensions.contains(sourceTo, value);
                    break;
                default:
                    res = false;
                    break;
            }
        } else if (StringExtensions.isNullOrEmpty(value)) {
            res = true;
        }
        return res;
    }

    /// Finds signature using coordinates within the given tolerance
    public static boolean matchSignature(BaseSignature signToFind, Rectangle rectInDocument, int spread) {
        // The original coordinates are compared, and the && chain stops at the first field outside
        // the spread.
        return isWithinTolerance(rectInDocument.getTop(), signToFind.getOriginalTop(), spread) &&
                isWithinTolerance(rectInDocument.getLeft(), signToFind.getOriginalLeft(), spread) &&
                isWithinTolerance(rectInDocument.getHeight(), signToFind.getOriginalHeight(), spread) &&
                isWithinTolerance(rectInDocument.getWidth(), signToFind.getOriginalWidth(), spread);
    }

    /// Finds signature meta info using coordinates within the given tolerance
    public static boolean matchMetaInfo(SignatureMetaInfo signToFind, Rectangle rectInDocument, int spread) {
        // Same four checks as matchSignature, but against the meta info's plain coordinates
        // instead of original ones.
        return isWithinTolerance(rectInDocument.getTop(), signToFind.getTop(), spread) &&
                isWithinTolerance(rectInDocument.getLeft(), signToFind.getLeft(), spread) &&
                isWithinTolerance(rectInDocument.getHeight(), signToFind.getHeight(), spread) &&
                isWithinTolerance(rectInDocument.getWidth(), signToFind.getWidth(), spread);
    }

    /**
     * Inclusive bound: 100 against 103 with tolerance 3 matches, 104 does not; a tolerance of 0
     * demands exact equality.
     */
    public static boolean isWithinTolerance(int value1, int value2, int tolerance) {
        return msMath.abs(value1 - value2) <= tolerance;
    }
}
