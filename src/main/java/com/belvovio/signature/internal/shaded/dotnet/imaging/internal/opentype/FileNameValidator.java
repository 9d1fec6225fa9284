package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.array.ParsedUri;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.fileio.PathNames;

/**
 * Validates and normalizes a file name path.
 */
class FileNameValidator {
    /**
     * Throws when the given file name is null or empty, replaces plus characters
     * with spaces and unescapes percent-encoded characters.
     *
     * @param fileName The file name or path to normalize.
     * @return The unescaped file name.
     */
    public static String normalizeFileName(String fileName) {

        // A null or empty name throws before any decoding.
        if (StringFormatter.isNullOrEmpty(fileName)) throw new ArgumentNullException();

        // Plus signs become %20 before decoding so they turn into spaces. For example,
        // "my+font%2Bx.ttf" decodes to "my font+x.ttf".
        String pathName = ParsedUri.decode((StringFormatter.replace(fileName, "+", "%20")));

        boolean temp = StringFormatter.equals(StringFormatter.trim(PathNames.normalizePath(new ParsedUri(pathName).getPath()),
                PathNames.SEPARATOR, PathNames.ALT_SEPARATOR), pathName);
        if (!temp && StringFormatter.isNullOrEmpty(pathName) && StringFormatter.indexOf(pathName, PathNames.getInvalidChars()) > -1)
            throw new FileNotFoundException("FileName not valid");
        // The decoded string is returned, not the normalized path.
        return pathName;
    }
}
