/*
 * Unescapes a file name given in URL-encoded form and checks the result against a normalised local
 * path before returning it; null and empty names both throw ArgumentNullException2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.memory;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

public class FileNameValidator {

    public static String normalizeFileName(String fileName) {
        if (StringHelper.isNullOrEmpty(fileName)) throw new ArgumentNullException2();
        // A plus sign is turned into an escaped space before unescaping, so "a+b%2Etxt" comes back
        // as "a b.txt".
        String hackFixedFileName = StringHelper.replace(fileName, "+", "%20");
        String escapedFileName = Uri.unescapeDataString(hackFixedFileName);
        // The normalised path with corrected slashes only feeds the check below, and the method
        // returns the unescaped name itself.
        String fixProtocol = PathHelper.normalizePath(new Uri(escapedFileName).getLocalPath());
        String fixSlashes = StringHelper.replaceChar(fixProtocol, PathHelper.altDirectorySeparatorChar, PathHelper.directorySeparatorChar);
        // An exception is thrown only when all three conditions hold at once.
        if (!StringHelper.areEqual(fixSlashes, escapedFileName) && StringHelper.isNullOrEmpty(escapedFileName) && StringHelper.indexOfAny(escapedFileName, PathHelper.getInvalidPathChars()) > -1) {
            throw new ArgumentException2("FileName not valid");
        }
        return escapedFileName;
    }
}
