/*
 * Describes a format by its list of names and builds a writer, and optionally a reader, for a
 * rendering context. supports scans getNames for an exact match and stops at the first hit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public abstract class MimeFormat {
    public abstract boolean isSupported();

    public abstract MimeSink createWriter(com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext context);

    public PdfDocument createReader(com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext context) {
        // Subclasses that do not override this return null, so callers must check the result.
        return null;
    }

    public abstract String[] getNames();

    public boolean supports(String format) {
        boolean retVal = false;
        final String[] s = this.getNames();

        for (int j = 0; j < s.length; j++) {
            if (StringExtensions.equals(s[j], format)) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }
}
