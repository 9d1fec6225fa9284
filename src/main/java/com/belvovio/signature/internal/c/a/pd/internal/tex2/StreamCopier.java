package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * @brief Implements support for stream copying.
 */
class StreamCopier {
    /**
     * Makes a copy of the specified stream.
     *
     * @param stream The stream.
     * @return A copy of the specified stream.
     */
    static Stream copyStream(Stream stream) {
        // Leaves the source positioned at its end.
        return copyStream(stream, false);
    }

    /**
     * Makes a copy of the specified stream.
     *
     * @param stream            The stream.
     * @param restorePosition   True to restore the stream position. False otherwise.
     * @return A copy of the specified stream.
     */
    static Stream copyStream(Stream stream, boolean restorePosition) {
        // Always copies from offset 0, whatever the current position. The copy is rewound before
        // it is returned.
        long position = stream.getPosition();
        stream.setPosition(0);
        Stream returnStream = new MemoryStream2();
        byte[] buffer = new byte[4096];
        int bytesReaded;
        // Stops on the first read that returns 0 or less.
        while ((bytesReaded = stream.read(buffer, 0, buffer.length)) > 0) {
            returnStream.write(buffer, 0, bytesReaded);
        }
        if (restorePosition) {
            stream.setPosition(position);
        }
        returnStream.setPosition(0);
        return returnStream;
    }
}
