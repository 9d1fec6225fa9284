package com.belvovio.signature.internal.c.a.pd.internal.codec4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

public class FileNameValidator {

    /**
     * Null or empty input throws ArgumentNullException2. Otherwise returns the unescaped text,
     * e.g. "a+b%2Etxt" gives "a b.txt".
     */
    public static String decodeFileName(String filename) {
        if (StringHelper.isNullOrEmpty(filename))
            throw new ArgumentNullException2();

        // Done before unescaping, so a literal '+' ends up as a space.
        filename = StringHelper.replace(filename, "+", "%20");

        String localPath = Uri.unescapeDataString(filename);

        if (!StringHelper.equals(StringHelper.replaceChar(PathHelper.getFileName(new Uri(localPath).getLocalPath()), PathHelper.oldSeparator, PathHelper.newSeparator), localPath)) {
            if (StringHelper.isNullOrEmpty(localPath) && StringHelper.indexOfAny(localPath, PathHelper.getInvalidFileNameChars()) > -1)
                throw new ArgumentException2("FileName not valid");
        }

        return localPath;
    }
}
