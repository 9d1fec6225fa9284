/*
 * Decodes a possibly URL-escaped file name. It runs a path-based check on the result and returns
 * the decoded text, throwing on null or empty input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

import java.io.FileNotFoundException;

class FileNameValidator {
    public static String sanitizeFileName(String fileName) throws FileNotFoundException {
        if (StringHelper.isNullOrEmpty(fileName)) throw new IllegalArgumentException();

        // Plus signs become %20 before unescaping, so they decode to spaces. For example,
        // "my+file%2Etxt" becomes "my file.txt".
        String unescaped = Uri.unescapeDataString(StringHelper.replace(fileName, "+", "%20"));
        String name = StringHelper.replaceChar(PathHelper.getFileName(new Uri(unescaped).getLocalPath()),
                PathHelper.DIRECTORY_SEPARATOR_CHAR, PathHelper.ALT_DIRECTORY_SEPARATOR_CHAR);
        if (!StringHelper.areEqual(name, unescaped) && StringHelper.isNullOrEmpty(unescaped)
                && StringHelper.indexOfAny(unescaped, PathHelper.getInvalidPathChars()) > -1) {
            throw new FileNotFoundException("FileName not valid");
        }
        // Returns the unescaped input, not name, so any directory part stays in the result. name
        // only feeds the check above.
        return unescaped;
    }
}
