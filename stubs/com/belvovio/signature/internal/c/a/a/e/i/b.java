// Stand-in for the CAD engine's exception internal.c.a.a.e.i.b, which its format detection (q.getFileType)
// raises when it cannot tell a stream's format; FormatDetector catches it.
package com.belvovio.signature.internal.c.a.a.e.i;

/** The CAD engine could not read the stream. */
public class b extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    public b(String message) {
        super(message);
    }
}
