package com.belvovio.signature.internal.c.a.pd.internal.codec4;

import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.LicenseSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TagHelper {

    /**
     * Null license gives null; otherwise returns whatever LicenseHelper.getDocument returns.
     */
    public static Object getTag(LicenseSource license) {
        PdfDocument tag = null;
        if (license != null) {
            tag = LicenseHelper.getDocument(license);
        }
        return tag;
    }

    public static int getIntValue(LicenseSource license) {
        return extractInt(getTag(license));
    }

    /**
     * Returns document.value only when the document's hash code XOR the mask built from params
     * equals its stored checksum. A null tag, a tag that is not a PdfDocument, or a mismatch gives
     * 0. On a match, value must be an Integer or the cast throws.
     */
    public static int extractInt(Object tag) {
        int result = 0;
        PdfDocument document = TypeConverter.tryCast(tag, PdfDocument.class);
        if (document != null) {
            int[] params = new int[] { 12672, 9753, 3823, 13641225, 9009800,
                    191398324, 13 };
            int digest = document.hashCode();
            if ((digest
                    ^ (params[0] * params[1] + params[2])
                    ^ (params[3] - params[4])
                    ^ (params[5] / params[6])) == document.checksum)
                result = (Integer) document.value;
        }
        return result;
    }

    /**
     * Uses the same checksum test with a different mask. It also requires value 1, which
     * CacheKey.equals stores when element 1 is false, and a byte[] as the first arg; otherwise the
     * result is null.
     */
    public static ExtractedBytes extractBytes(Object tag) {
        ExtractedBytes bytes = null;
        PdfDocument document = TypeConverter.tryCast(tag, PdfDocument.class);
        if (document != null) {
            int[] params = new int[] { 865156873, 7, 7852, 12478, 4611095,
                    83131, 177, 8761 };
            int digest = document.hashCode();
            if ((digest
                    ^ (params[0] / params[1])
                    ^ (params[2] + params[3] + params[4])
                    ^ (params[5] * params[6] + params[7])) == document
                    .checksum) {
                Object[] args = TypeConverter.tryCast(
                        document.args, Object[].class);
                int value = (Integer) document.value;
                if ((args != null) && (args.length > 0) && (value == 1)
                        && TypeConverter.isInstance(args[0], byte[].class)) {
                    byte[] temp = TypeConverter.cast(args[0],
                            byte[].class);
                    bytes = new ExtractedBytes();
                    bytes.data = temp;
                }
            }
        }
        return bytes;
    }

}
