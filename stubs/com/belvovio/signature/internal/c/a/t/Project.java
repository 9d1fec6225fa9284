// Stand-in for the project engine's Project (internal.c.a.t), of which FormatDetector calls
// getProjectFileInfo. No project engine is part of this build, so it tells no format: every call
// refuses, which FormatDetector takes as "not this format".
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

import java.io.InputStream;

/** A project; none is read here. */
public class Project {
    private Project() {
    }

    /**
     * Would detect the format of the project file the stream holds; always throws.
     *
     * @throws NotSupportedException always: no project engine is part of this build.
     */
    public static ProjectFileInfo getProjectFileInfo(InputStream stream) {
        throw new NotSupportedException("No project engine is part of this build; project formats are not detected.");
    }
}
