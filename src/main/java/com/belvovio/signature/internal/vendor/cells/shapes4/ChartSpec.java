/*
 * Holds a chart's placement, size, index and text fields, defaulting to a 1000 by 1000 area at the
 * origin with index -1.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

import java.util.ArrayList;

class ChartSpec {
    int offsetX = 0;
    int offsetY = 0;
    int width = 1000;
    int height = 1000;
    int index = -1;
    String name = "";
    String label = "";
    String title = null;
    String subtitle = null;
    String caption = null;
    String footer = null;
    String source = null;
    ArrayList entries;

    ChartSpec() {
        // entries is created here, so callers can add to it without a null check.
        entries = new ArrayList();
    }
}
