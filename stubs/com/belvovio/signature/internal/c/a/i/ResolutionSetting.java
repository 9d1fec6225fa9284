// Stand-in for the embedded imaging engine's ResolutionSetting, on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * The horizontal and vertical resolution, in dots per inch, written into a saved image.
 */
public class ResolutionSetting {
    private final double horizontalResolution;
    private final double verticalResolution;

    public ResolutionSetting(double horizontalResolution, double verticalResolution) {
        this.horizontalResolution = horizontalResolution;
        this.verticalResolution = verticalResolution;
    }

    double horizontal() {
        return horizontalResolution;
    }

    double vertical() {
        return verticalResolution;
    }
}
