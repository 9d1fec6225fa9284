// Stand-in for the CAD engine's format detection internal.drawing.text.q, of which FormatDetector
// calls getFileType. No CAD engine is part of this build, so it tells no format: every call raises the engine's
// exception (internal.c.a.a.e.i.b), which FormatDetector takes as "not this format". FormatDetector's
// own signature checks still know DWG, DXF, DWF, DWFX, CF2, OBJ, IGES and HPGL files.
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.c.a.a.e.i.b;

import java.io.InputStream;

/** CAD format detection; not available here. */
public final class q {
    private q() {
    }

    /**
     * Would give the CAD file type of the stream; always throws.
     *
     * @throws b always: no CAD engine is part of this build.
     */
    public static k_2 getFileType(InputStream stream) {
        throw new b("No CAD engine is part of this build; CAD formats are not detected.");
    }
}
