/*
 * Adds validation entries to the base cache, rewriting clause 6.3.8 errors as clause 7.2 entries;
 * every other entry passes through unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ValidationMessageFixer extends EntryCache
{
    @Override
    public void addEntry(final String pdfVersion, final String errorKey, final int pageNum, final int itemsCount,
                         final String errorMessage, final boolean resourceCached)
    {
        String key = errorKey;
        String message = errorMessage;

        // Clause 6.3.8 is reported as 7.2, prefixed with that clause's reference.
        if ("6.3.8".equals(errorKey))
        {
            // Takes the text before '|', giving 7.2:2(14.8.2.4.2), then joins it to the original
            // message with '|', as in 7.2:2(14.8.2.4.2)|original message.
            final String prefix = StringHelper.substring(
                    "7.2:2(14.8.2.4.2)|Characters in a text object cannot be mapped to Unicode", 0,
                    StringHelper.indexOf("7.2:2(14.8.2.4.2)|Characters in a text object cannot be mapped to Unicode", '|'));
            message = StringHelper.concat(new Object[]{prefix, TypeConverter.toObject('|'), errorMessage});
            key = "7.2";
        }
        super.addEntry(pdfVersion, key, pageNum, itemsCount, message, resourceCached);
    }
}
