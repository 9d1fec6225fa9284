// Stand-in for the embedded archive engine's archive output stream base (d_2), on java.io.
package com.belvovio.signature.internal.a.a.a.a.a;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes an archive entry by entry (see g.I for zip, f.c for tar).
 */
public abstract class d_2 extends OutputStream {
    /**
     * Ends the archive: writes what follows the last entry (zip central directory, tar end
     * blocks). The underlying stream stays open.
     */
    public abstract void finish() throws IOException;
}
