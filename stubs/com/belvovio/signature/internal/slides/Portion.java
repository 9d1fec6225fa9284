// Stand-in for the embedded presentation engine's Portion (internal.slides), over Apache POI's
// XSLFTextRun.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFTextRun;

/** A run of equally formatted text. */
public class Portion {
    private final XSLFTextRun run;

    Portion(XSLFTextRun run) {
        this.run = run;
    }

    /** Gets the format of the portion. */
    public IPortionFormat getPortionFormat() {
        return new PortionFormat(run);
    }
}
