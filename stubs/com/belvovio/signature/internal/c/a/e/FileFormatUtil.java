// Stand-in for the e-mail engine's FileFormatUtil (internal.c.a.e), of which FormatDetector calls
// detectFileFormat. No e-mail engine is part of this build, so it tells no format: every call refuses,
// which FormatDetector takes as "not this format".
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

import java.io.InputStream;

/** Detection of message and mail storage formats; not available here. */
public final class FileFormatUtil {
    private FileFormatUtil() {
    }

    /**
     * Would detect the format of the message or mail storage the stream holds; always throws.
     *
     * @throws NotSupportedException always: no e-mail engine is part of this build.
     */
    public static FileFormatInfo detectFileFormat(InputStream stream) {
        throw new NotSupportedException("No e-mail engine is part of this build; mail formats are not detected.");
    }
}
