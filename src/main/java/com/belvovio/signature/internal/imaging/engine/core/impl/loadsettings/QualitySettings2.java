/*
 * Load context exposing a threshold and a default level; the threshold starts at the shared static
 * limit, Integer.MAX_VALUE, and the level starts at 130.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings;

import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;

public class QualitySettings2 extends LoadContext {


    private static int maxLimit = Integer.MAX_VALUE;
    /**
     * Read from the static maxLimit when the instance is constructed.
     */
    private int threshold = maxLimit;
    private int defaultLevel = 130;

    public QualitySettings2() {
    }

    public int getThreshold() {
        return this.threshold;
    }

    public final int getDefaultLevel() {
        return this.defaultLevel;
    }

    public static int getMaxLimit() {
        return maxLimit;
    }

}
