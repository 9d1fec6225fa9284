// Stand-in for the diagram engine's Diagram (internal.c.a.d), which FormatDetector constructs to see
// whether a stream loads as an XML or web diagram. No diagram engine is part of this build, so no
// stream loads: the constructor always refuses, which FormatDetector takes as "not this format".
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

import java.io.InputStream;

/** A diagram; none can be loaded here. */
public class Diagram {
    /**
     * Would load the diagram in the given load format; always throws.
     *
     * @throws NotSupportedException always: no diagram engine is part of this build.
     */
    public Diagram(InputStream stream, int loadFormat) {
        throw new NotSupportedException("No diagram engine is part of this build; diagrams cannot be loaded.");
    }
}
