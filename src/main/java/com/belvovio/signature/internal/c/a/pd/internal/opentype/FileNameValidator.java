/*
 * Turns a possibly URL-encoded file name into plain text and rejects a null or empty name,
 * returning the decoded string rather than the input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

/// <summary>
/// Used for validating filenames
/// </summary>
class FileNameValidator {
    /// <summary>
    /// Validates the given filename
    /// </summary>
    /// <param name="name"><see cref="System.String "/></param>
    /// <returns><see cref="System.String"/></returns>
    public static String validate(String name) {
        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentNullException2();
        }

        // Pluses are turned into %20 before unescaping so they decode to spaces, e.g.
        // my+font%2Ettf becomes my font.ttf.
        String str = Uri.unescapeDataString(StringHelper.replace(name, "+", "%20"));

        // ArgumentException2 needs all three tests to hold: the local path's file name (after
        // PathHelper replacements) differs from str, str is null or empty, and str contains an
        // invalid path character.
        if (!StringHelper.equals(StringHelper.replace(PathHelper.getFileName(new Uri(str).getLocalPath()),
                PathHelper.REPLACE_FROM,
                PathHelper.REPLACE_TO),
                     str) && StringHelper.isNullOrEmpty(str) && StringHelper.indexOf(str,
                                                                                        PathHelper
                                                                                                .getInvalidChars())
                                                                    > -1) {
            throw new ArgumentException2("FileName not valid");
        }

        return str;
    }
}
